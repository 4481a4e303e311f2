// Firebase Cloud Messaging stand-in (part of the stub server): a call request makes a push for the
// receiver's device token (pushes: { id, device_token, data: the call's eight values, delivered, created_at });
// the device's messaging stand-in fetches the pushes waiting for its token with fcm/receive.
module.exports = (ctx) => {
  ctx.onSocket((socket) => socket.on('callRequest', (raw) => {
    const d = ctx.data(raw);
    const receiver = ctx.user(d.receiver_id);
    if (!ctx.booking(d.booking_id) || !receiver || !receiver.device_token) return;
    const name = (ctx.user(d.caller_id) || {}).name;
    ctx.state.pushes.push({ id: ctx.id(), device_token: receiver.device_token, delivered: false, created_at: ctx.stamp(), data: {
      channel_id: d.Channel_id, caller_id: String(d.caller_id), receiver_id: String(d.receiver_id), caller_name: name,
      user_type: String(d.user_type), call_type: String(d.call_type), sender_name: name, booking_id: String(d.booking_id),
    } });
  }));

  ctx.route('fcm/receive', (b, res) => {
    const waiting = ctx.state.pushes.filter((p) => p.device_token === b.token && !p.delivered);
    waiting.forEach((p) => { p.delivered = true; });
    ctx.reply(res, waiting.map((p) => p.data));
  });
};
