// Users: version check, sign-up of learners and teachers, login.
module.exports = (ctx) => {
  const { route, reply, fail } = ctx;

  route('checkForAppUpdate', (b, res) => reply(res, [{ android_version: Number(ctx.state.config.min_android_version) }]));

  // Both sign-ups keep every part sent; user_type is 1 for a teacher, 2 for a learner.
  const signup = (b, res) => {
    if (!b.email || ctx.state.users.some((u) => u.email === b.email)) return fail(res, 'Email already registered');
    const user = { ...b, id: ctx.id(), user_type: Number(b.user_type), profile_image: '' };
    ctx.state.users.push(user);
    reply(res, [user], 'Registered successfully');
  };
  route('signup', signup);
  route('signup2', signup);

  route('login', (b, res) => {
    const user = ctx.state.users.find((u) => u.email === b.email);
    if (!user || user.password !== b.password) return fail(res, 'Invalid email or password');
    if (b.device_token) user.device_token = b.device_token;
    reply(res, [user], 'Login successfully');
  });
};
