// Home list: a booking's status change from the list (a session whose time is over is sent as 6,
// completed), and the learner's rating of the last completed session, which becomes the booking's
// rating and the teacher's feedback (data.js feedback record). A booking completed here keeps the
// order of its completion (completed), so the session rated is the one that ended last.
module.exports = (ctx) => {
  const { route, reply, fail } = ctx;
  const last = (learnerId) => ctx.state.bookings.filter((b) => b.learner_id === Number(learnerId) && b.status === 6)
    .sort((x, y) => (x.completed || 0) - (y.completed || 0)).pop();

  route('updateBookingStatus', (b, res) => {
    const booking = ctx.booking(b.booking_id);
    if (!booking) return fail(res, 'Booking not found');
    if (Number(b.status) === 6 && booking.status !== 6) booking.completed = ctx.id();
    booking.status = Number(b.status);
    reply(res, [], 'Booking status updated');
  });

  // body: [{ rating }] of the learner's last completed session ('0' while unrated), or none.
  route('checkRatingGivenOrNot', (b, res) => {
    const booking = last(b.learner_id);
    reply(res, booking ? [{ rating: String(booking.rating) }] : []);
  });

  route('giveRating', (b, res) => {
    const booking = last(b.learner_id);
    if (!booking || String(booking.rating) !== '0') return fail(res, 'No session to rate');
    if (!(Number(b.rating) > 0)) return fail(res, 'Please give Rating');
    booking.rating = String(b.rating);
    ctx.state.feedback.push({
      id: ctx.id(), booking_id: booking.id, teacher_id: booking.teacher_id, learner_id: booking.learner_id,
      rating: booking.rating, comment: b.comment || '', created_at: ctx.stamp(),
    });
    reply(res, [], 'Thank you for your feedback');
  });
};
