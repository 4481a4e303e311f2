// Booking a teacher: the learner's search (a new booking and the teachers free for it), the request to
// one teacher (the booking requested, a notification for the teacher), and a teacher's details.
module.exports = (ctx) => {
  const seconds = (t) => String(t || '0:0:0').split(':').reduce((s, x) => s * 60 + Number(x), 0);
  // [start, end) in seconds of the day; a session past midnight ends on the next day.
  const span = (b) => {
    const start = seconds(b.start_time);
    const end = seconds(b.end_time);
    return [start, end > start ? end : end + 86400];
  };
  const busy = (teacherId, b) => ctx.state.bookings.some((o) => o.teacher_id === teacherId && [0, 4, 5].includes(o.status)
    && o.booking_date === b.booking_date && span(o)[0] < span(b)[1] && span(b)[0] < span(o)[1]);
  // amount_range: the price per hour (twice the amount per 30 min) up to 20, 20 to 40, over 40; rating_range: 3+, 4+.
  const prices = { 1: (h) => h <= 20, 2: (h) => h > 20 && h <= 40, 3: (h) => h > 40 };
  const ratings = { 1: 3, 2: 4 };

  ctx.onSocket((socket) => {
    socket.on('searchTeacher', (raw) => {
      const d = ctx.data(raw);
      const b = {
        id: ctx.id(), learner_id: Number(d.learnerId), teacher_id: null, language: d.learnerLanguage,
        other_language: d.other_language || '', level: Number(d.level), session_time: String(d.sessionTime), amount: null,
        booking_type: Number(d.bookingType), booking_date: d.booking_date, start_time: d.startTime, end_time: d.endTime,
        timezone: d.timezone, status: null, payment_id: null, payment_amount: null, trainers_cut: null,
        stripe_user_id: null, rating: '0', created_at: ctx.stamp(),
      };
      ctx.state.bookings.push(b);
      const teachers = ctx.state.users.filter((t) => t.user_type === 1 && t.language === b.language
        && Number(t.level) === b.level && (!prices[d.amount_range] || prices[d.amount_range](Number(t.amount) * 2))
        && ctx.totalRating(t.id) >= (ratings[d.rating_range] || 0) && !busy(t.id, b));
      ctx.io.emit('returnSearchTeacher' + b.learner_id, { bookingID: b.id, body: teachers.map(ctx.searchTeacherItem) });
    });

    socket.on('requestTeacher', (raw) => {
      const d = ctx.data(raw);
      const b = ctx.booking(d.bookingId);
      const t = ctx.user(d.teacherId);
      if (!b || !t) return;
      Object.assign(b, { teacher_id: t.id, amount: t.amount, status: 0 });
      ctx.state.notifications.push({
        id: ctx.id(), user_id: t.id, booking_id: b.id,
        message: `Requested a ${b.session_time} min session at ${b.start_time}`, created_at: ctx.stamp(),
      });
      ctx.io.emit('returnRequestLearner' + b.id, { success: 200, message: 'Request sent', body: [ctx.learnerHomeItem(b)] });
    });
  });

  ctx.route('getteacherdetails', (b, res) => {
    const t = ctx.user(b.teacher_id);
    if (!t || t.user_type !== 1) return ctx.fail(res, 'Teacher not found');
    res.json({
      success: 200, message: 'Success', body: [ctx.teacherDetailsItem(t)],
      feedback: ctx.state.feedback.filter((f) => f.teacher_id === t.id).map(ctx.feedbackItem),
    });
  });
};
