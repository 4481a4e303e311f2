// Languages: the list a learner or teacher picks from (body: all; popular and other as LanguagesActivity shows them).
const popular = ['English', 'Spanish', 'French', 'German', 'Chinese', 'Hindi'];
const other = ['Arabic', 'Italian', 'Japanese', 'Korean', 'Portuguese', 'Russian', 'Turkish', 'Dutch'];
const item = (language) => ({ language });

module.exports = (ctx) => {
  ctx.route('getlanguages', (b, res) => res.json({
    success: 200, message: 'Success',
    body: [...popular, ...other].map(item), popular: popular.map(item), other: other.map(item),
  }));
};
