// History: a learner's bookings with a teacher, as the booking-history list shows them (data.js historyItem).
module.exports = (ctx) => {
  ctx.route('getlearnerhistory', (b, res) => ctx.reply(res, ctx.state.bookings
    .filter((x) => Number(x.learner_id) === Number(b.learner_id) && x.teacher_id != null).map(ctx.historyItem)));
};
