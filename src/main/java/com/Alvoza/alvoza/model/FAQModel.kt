package com.Alvoza.alvoza.model

/**
 * One FAQ entry: question, answer and its number.
 */
class FAQModel(var ques: String?, var ans: String?, var count: String?)
