// Chat and calls of a booking (part of the stub server): the chat list, a booking's messages, sending
// (text and Base64 images over the socket, audio, image or video files through sendVideo) and the call
// request and call status events. Every reply is { success, message, body: [...] } or, for calls, a flat
// object; each goes to both sides with io.emit on the event name plus the user's or booking's id.
const fs = require('fs');
const os = require('os');
const path = require('path');

const uploads = path.join(os.tmpdir(), 'alvoza-uploads');

module.exports = (ctx) => {
  const { io, route, reply } = ctx;
  const ok = (body, message) => ({ success: 200, message: message || 'Success', body });
  const store = (d, message) => {
    const m = {
      id: ctx.id(), booking_id: Number(d.booking_id), sender_id: Number(d.sender_id), receiver_id: Number(d.receiver_id),
      message, message_type: Number(d.message_type), created_at: ctx.stamp(),
    };
    ctx.state.messages.push(m);
    return m;
  };
  // An image sent over the socket is Base64; it is kept as a file, and the message is its path.
  const saveImage = (data) => {
    const name = 'image' + ctx.id() + '.jpg';
    fs.writeFileSync(path.join(uploads, name), Buffer.from(data || '', 'base64'));
    return '/uploads/' + name;
  };

  // A file message (part "message"): stored, and answered with its id and path, which the app then
  // sends with Chat_SendMessage as msgId and message.
  route('sendVideo', (b, res, req) => {
    const file = (req.files || []).find((f) => f.fieldname === 'message');
    // Not stored: an empty body with the reason, which the app shows.
    if (!file || !ctx.booking(b.booking_id)) return res.json({ success: 400, message: 'Please choose a file', body: [] });
    reply(res, [ctx.messageItem(store(b, '/uploads/' + file.filename))], 'File sent');
  });

  ctx.onSocket((socket) => {
    // The user's chats: every booking of theirs that has a teacher, with the other party.
    socket.on('Chat_Listing', (raw) => {
      const d = ctx.data(raw);
      const id = Number(d.user_id);
      const body = ctx.state.bookings.filter((b) => b.teacher_id && (b.learner_id === id || b.teacher_id === id))
        .map((b) => ctx.chatListItem(b, id));
      io.emit('returnChat_Listing' + d.user_id, ok(body));
    });

    socket.on('all_Messages_List', (raw) => {
      const d = ctx.data(raw);
      const body = ctx.state.messages.filter((m) => m.booking_id === Number(d.booking_id)).map(ctx.messageItem);
      io.emit('returnAll_Messages_List' + d.booking_id, ok(body));
    });

    // message_type 1 text, 2 audio, 3 image, 4 video; a file already stored by sendVideo comes as msgId.
    socket.on('Chat_SendMessage', (raw) => {
      const d = ctx.data(raw);
      const m = (d.msgId && ctx.state.messages.find((x) => x.id === Number(d.msgId)))
        || store(d, Number(d.message_type) === 3 ? saveImage(d.message) : d.message);
      io.emit('returnChat_SendMessage' + m.booking_id, ok([ctx.messageItem(m)], 'Message sent'));
    });

    // The caller's request; the answer carries the call for both sides (and for the callee's call screen).
    socket.on('callRequest', (raw) => {
      const d = ctx.data(raw);
      if (!ctx.booking(d.booking_id)) return io.emit('returncallRequest' + d.booking_id, { success: 400, message: 'No such booking' });
      io.emit('returncallRequest' + d.booking_id, {
        success: 200, message: 'Calling', channel_id: d.Channel_id, call_type: String(d.call_type), booking_id: d.booking_id,
        caller_id: d.caller_id, receiver_id: d.receiver_id, user_type: d.user_type, caller_name: (ctx.user(d.caller_id) || {}).name,
      });
    });

    // status 1 accepted, 2 ended, 3 rejected: passed on to both sides as it came.
    socket.on('callStatusRequest', (raw) => {
      const d = ctx.data(raw);
      io.emit('returncallStatusRequest' + d.booking_id, { success: 200, ...d, status: String(d.status) });
    });
  });
};
