// Part of the stub server: the shapes of its state records, and the renderers (on ctx) that turn them
// into the JSON the app's models read (their @SerializedName keys). Every route keeps to these.
//
// users: every sign-up part under its part name (teacher: longitude, level, name, email, mobile_no,
//   password, user_type, language, status, device_token, experience, amount, valid_time,
//   stripe_publishable_key, stripe_user_id; learner: username, name, email, mobile_no, password,
//   user_type, language, status, device_token), id from ctx.id(), user_type 1 teacher / 2 learner,
//   profile_image, and what the profile calls set under their part names (learner_description,
//   other_language, teacher_available_days, document). ONE id space: a user's id is its teacherid or learnerid.
// bookings: { id, learner_id, teacher_id (null until requested), language, other_language, level (1..3),
//   session_time ('30' | '60' | '90' | '120' minutes), amount (the teacher's price per 30 min),
//   booking_type, booking_date ('yyyy-MM-dd'), start_time, end_time ('H:mm:ss'), timezone (zone id),
//   status, payment_id, payment_amount, trainers_cut, stripe_user_id, transaction_id (null until paid),
//   rating ('0' until the learner rates), created_at }
// notifications: { id, user_id (to whom), booking_id, message, created_at }
// messages: { id, booking_id, sender_id, receiver_id, message (text, or the stored file's path),
//   message_type (1 text, 2 audio, 3 image, 4 video), created_at }
// feedback: { id, booking_id, teacher_id, learner_id, rating, comment, created_at }
// created_at: ctx.stamp(), an ISO time with its zone, which Gson reads as a Date.
//
// Booking status, as the home lists, the notifications and the history read it:
//   0 requested: the teacher accepts (sends 4) or rejects (sends 1); learner "Waiting for teacher to
//     Accept", teacher "Waiting", notification "Requested a <session> session at <start>"
//   1 rejected ("Declined session request")
//   2 "Ready" (teacher: "Accepted"), 3 "Upcoming": only shown, nothing in the app sends them
//   4 accepted, the learner is to pay ("Pay", which opens the payment; "Accepted session request")
//   5 paid: booking_type 1 shows "Scheduled" until its start, then "Ongoing" with a countdown; at the
//     end the app sends 6 (updateBookingStatus)
//   6 completed (the learner is asked for a rating), 7 expired
//   The history shows these as text, and a waiting booking as '8'.
// booking_type: 0 now (paid with new start and end times), 1 scheduled (a picked date and slot);
//   the learner's list shows payment_amount instead of amount x session for types 5 and 6.
module.exports = (ctx) => {
  const user = (id) => ctx.user(id) || {};
  const image = (u) => u.profile_image || null;
  const completed = (teacherId) => ctx.state.bookings.filter((b) => b.teacher_id === teacherId && b.status === 6).length;

  Object.assign(ctx, {
    booking: (id) => ctx.state.bookings.find((b) => b.id === Number(id)),
    stamp: () => new Date().toISOString(),
    // The home lists' currentdateTime: the adapters read it as Los Angeles time.
    serverTime: () => new Date().toLocaleString('sv-SE', { timeZone: 'America/Los_Angeles' }),
    totalRating: (teacherId) => {
      const f = ctx.state.feedback.filter((x) => x.teacher_id === teacherId);
      return f.length ? f.reduce((s, x) => s + Number(x.rating), 0) / f.length : 0;
    },

    learnerHomeItem: (b) => {
      const t = user(b.teacher_id);
      return {
        booking_id: b.id, learner_id: b.learner_id, teacher_id: b.teacher_id, name: t.name, profile_image: image(t),
        language: b.language, level: String(b.level), session_time: b.session_time, booking_type: b.booking_type,
        booking_status: b.status, booking_date: b.booking_date, start_session: b.start_time, end_session: b.end_time,
        timezone: b.timezone, amount: Number(b.amount), payment_amount: b.payment_amount,
        total_rating: ctx.totalRating(b.teacher_id), stripe_user_id: t.stripe_user_id,
      };
    },
    teacherHomeItem: (b) => {
      const l = user(b.learner_id);
      return {
        id: b.id, booking_id: b.id, learner_id: b.learner_id, teacher_id: b.teacher_id, name: l.name, profile_image: image(l),
        learner_description: l.learner_description || null, level: String(b.level), session_time: b.session_time,
        booking_type: b.booking_type, status: b.status, booking_date: b.booking_date, start_session: b.start_time,
        timezone: b.timezone, amount: Number(b.amount), payment_amount: b.payment_amount,
      };
    },
    notificationItem: (n) => {
      const b = ctx.booking(n.booking_id) || {};
      const l = user(b.learner_id);
      const t = user(b.teacher_id);
      return {
        notification_id: n.id, notification_message: n.message, booking_id: n.booking_id, booking_status: b.status,
        booking_session_time: b.session_time + ' min', booking_start_time: b.start_time, learner_id: b.learner_id,
        learner_name: l.name, learner_profile: image(l), teacher_name: t.name, teacher_profile: image(t),
      };
    },
    // session_time is the start: the history row shows the session's start and end.
    historyItem: (b) => {
      const t = user(b.teacher_id);
      return {
        name: t.name, profile_image: image(t), payment_amount: b.payment_amount || '0', rating: b.rating,
        session_time: b.start_time, end_session: b.end_time, created_at: b.created_at, status: String(b.status || 8),
      };
    },
    // Milliseconds left of a paid session that is going on now, else 0: the chat screen's timer.
    remaining: (b) => {
      const at = (time) => {
        const wall = Date.parse(`${b.booking_date}T${String(time).padStart(8, '0')}Z`);
        const shown = new Date(wall).toLocaleString('sv-SE', { timeZone: b.timezone || 'UTC' });
        return 2 * wall - Date.parse(shown.replace(' ', 'T') + 'Z');
      };
      if (b.status !== 5 || !b.booking_date || !b.start_time || !b.end_time) return 0;
      const start = at(b.start_time);
      const end = at(b.end_time) + (at(b.end_time) <= start ? 86400000 : 0);
      const now = Date.now();
      return now >= start && now < end ? end - now : 0;
    },
    // One row of a user's chat list: the booking with the other party and its last message;
    // sender_id is the user, receiver_id the other party.
    chatListItem: (b, userId) => {
      const otherId = b.teacher_id === Number(userId) ? b.learner_id : b.teacher_id;
      const other = user(otherId);
      const last = ctx.state.messages.filter((m) => m.booking_id === b.id).pop();
      return {
        booking_id: b.id, sender_id: Number(userId), receiver_id: otherId, name: other.name, profile_image: image(other),
        last_msg: last ? last.message : '', created_at: last ? last.created_at : b.created_at,
        booking_status: b.status, mills: ctx.remaining(b),
      };
    },
    messageItem: (m) => ({
      id: m.id, booking_id: m.booking_id, sender_id: m.sender_id, receiver_id: m.receiver_id,
      message: m.message, message_type: m.message_type, created_at: m.created_at,
    }),
    teacherDetailsItem: (t) => ({
      name: t.name, profile_image: image(t), level: Number(t.level), complete_booking: completed(t.id),
      experience: t.experience, other_language: t.other_language || null,
    }),
    feedbackItem: (f) => {
      const l = user(f.learner_id);
      return {
        name: l.name, profile_image: image(l), feedback_message: f.comment,
        feedback_rating: String(f.rating), feedback_timeing: f.created_at,
      };
    },
    // learner_description '0', other_language '0' and teacher_available_days '0' mean none, as the profile screens read them.
    learnerProfileItem: (u) => ({
      email: u.email, mobile_no: u.mobile_no, language: u.language,
      learner_description: u.learner_description || '0', profile_image: u.profile_image || '',
    }),
    teacherProfileItem: (u) => ({
      email: u.email, mobile_no: u.mobile_no, level: Number(u.level), experience: u.experience, language: u.language,
      other_language: u.other_language || '0', complete_job: completed(u.id), document: u.document || null,
      amount: u.amount, teacher_available_days: u.teacher_available_days || '0',
    }),
    searchTeacherItem: (t) => ({
      id: t.id, name: t.name, profile_image: image(t), language: t.language, amount: t.amount,
      total_rating: ctx.totalRating(t.id),
    }),
  });
};
