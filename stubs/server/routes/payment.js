// Payment: the stand-in for Stripe's API (payment methods, at the stripe_base_url setting) and makePayment.
// Stripe is a billing service: it declines (402, unpaid) unless a test's own POST /test/config sets stripe
// to 'accept'; then it keeps the card as a payment method and answers its id.
module.exports = (ctx) => {
  const { route, reply, fail } = ctx;
  const methods = () => (ctx.state.payment_methods = ctx.state.payment_methods || []);

  route('stripe/PaymentMethod', (b, res) => {
    if (ctx.state.config.stripe !== 'accept') {
      return res.status(402).json({ error: { type: 'card_error', code: 'card_declined', message: 'Your card was declined.' } });
    }
    const card = b.card || {};
    const method = { id: 'pm_' + ctx.id(), type: b.type, card: { last4: String(card.number).slice(-4), exp_month: card.exp_month, exp_year: card.exp_year } };
    methods().push(method);
    res.json(method);
  });

  // Records the payment on an accepted booking (4) and marks it paid (5); a booking for now (type 0) gets its new times.
  route('makePayment', (b, res) => {
    const booking = ctx.booking(b.booking_id);
    if (!booking || booking.status !== 4) return fail(res, 'This booking is not awaiting payment');
    if (!methods().some((m) => m.id === b.payment_id)) return fail(res, 'Payment method not found');
    Object.assign(booking, {
      status: 5, payment_id: b.payment_id, payment_amount: b.amount, trainers_cut: b.trainers_cut,
      stripe_user_id: b.stripe_user_id, transaction_id: 'txn_' + ctx.id(),
    });
    if (b.start_time) Object.assign(booking, { start_time: b.start_time, end_time: b.end_time });
    reply(res, { id: booking.transaction_id }, 'Payment successful');
  });
};
