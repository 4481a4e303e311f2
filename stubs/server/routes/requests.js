// Booking requests: a user's notifications and their deletion, the teacher's accept / reject of a
// booking over the socket, and the home lists (HomepageSocket) that the screens ask for after a change.
module.exports = (ctx) => {
  const { route, reply, fail, io } = ctx;

  route('getusersnotification', (b, res) =>
    reply(res, ctx.state.notifications.filter((n) => n.user_id === Number(b.user_id)).map(ctx.notificationItem)));

  route('deleteNotification', (b, res) => {
    const i = ctx.state.notifications.findIndex((n) => n.id === Number(b.notification_id));
    if (i < 0) return fail(res, 'Notification not found');
    ctx.state.notifications.splice(i, 1);
    reply(res, [], 'Notification deleted');
  });

  ctx.onSocket((socket) => {
    // { bookingID, bookingStatus }: the teacher accepts (4) or rejects (1) a request.
    socket.on('teacherBookingUpdate', (raw) => {
      const d = ctx.data(raw);
      const b = ctx.booking(d.bookingID);
      if (!b) return io.emit('returnTeacherBookingUpdate' + d.bookingID, { success: 400, message: 'Booking not found' });
      b.status = Number(d.bookingStatus);
      io.emit('returnTeacherBookingUpdate' + b.id, { success: 200, message: 'Booking updated', body: [ctx.teacherHomeItem(b)] });
    });

    // { id, user_type }: the user's bookings as its home list reads them (a learner's once a teacher is asked).
    socket.on('HomepageSocket', (raw) => {
      const d = ctx.data(raw);
      const id = Number(d.id);
      const body = String(d.user_type) === '1'
        ? ctx.state.bookings.filter((b) => b.teacher_id === id).map(ctx.teacherHomeItem)
        : ctx.state.bookings.filter((b) => b.learner_id === id && b.teacher_id != null).map(ctx.learnerHomeItem);
      io.emit('returnHomepageSocket' + id, { success: 200, currentdateTime: ctx.serverTime(), body });
    });
  });
};
