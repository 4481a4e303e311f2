// Stand-in for Stripe Connect (not part of this project): the page a teacher opens at sign-up to
// connect a Stripe account. It makes a new account and redirects to a URL carrying the account's id
// and publishable key, which StripeWebViewActivity hands back to the sign-up.
const crypto = require('crypto');

module.exports = (ctx) => {
  ctx.route('stripeconnect', (b, res) => {
    const key = (prefix) => prefix + crypto.randomBytes(12).toString('hex');
    res.redirect('/stripeconnect/done?stripe_user_id=' + key('acct_') + '&stripe_publishable_key=' + key('pk_test_'));
  });
  ctx.route('stripeconnect/done', (b, res) => res.send('Stripe account connected'));
};
