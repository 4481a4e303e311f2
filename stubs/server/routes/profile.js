// Profiles: a learner's and a teacher's own profile, their updates, password and photo changes, the
// teacher's amount. Each call reads and writes the stored user (data.js) named by user_id.
module.exports = (ctx) => {
  const { route, reply, fail } = ctx;
  // The teacher profile sends its level as shown: a number, or the label it shows after loading.
  const levels = { Begineer: 1, Intermidiater: 2, Advanced: 3 };
  const profile = (handler) => (b, res, req) => {
    const u = ctx.user(b.user_id);
    return u ? handler(u, b, res, req) : fail(res, 'User not found');
  };
  const keep = (u, b, keys) => keys.forEach((k) => { if (b[k] !== undefined) u[k] = b[k]; });
  // The amount comes as the profile shows it less its "$", e.g. " 25".
  const amount = (u, b) => { if (b.amount !== undefined) u.amount = String(b.amount).trim(); };

  route('getlearnerprofile', profile((u, b, res) => reply(res, [ctx.learnerProfileItem(u)])));
  route('getlearnerupdateprofile', profile((u, b, res) => {
    keep(u, b, ['learner_description', 'mobile_no', 'language', 'name']);
    reply(res, [{ language: u.language }], 'Profile updated successfully');
  }));
  route('getteacherprofile', profile((u, b, res) => reply(res, [ctx.teacherProfileItem(u)])));
  route('getteacherupdateprofile', profile((u, b, res) => {
    keep(u, b, ['teacher_available_days', 'other_language', 'experience', 'name', 'mobile_no', 'language', 'document']);
    amount(u, b);
    if (b.level !== undefined) u.level = levels[b.level] || Number(b.level);
    reply(res, [{ language: u.language, other_language: u.other_language }], 'Profile updated successfully');
  }));
  route('getamountchange', profile((u, b, res) => {
    amount(u, b);
    reply(res, [], 'Amount updated successfully');
  }));
  route('passwordchange', profile((u, b, res) => {
    if (u.password !== b.old_password) return fail(res, 'Old password is incorrect');
    u.password = b.new_password;
    reply(res, [], 'Password changed successfully');
  }));
  // The uploaded file stays in the server's uploads folder, served under /uploads/.
  route('getprofilechange', profile((u, b, res, req) => {
    const file = (req.files || []).find((f) => f.fieldname === 'profileImage');
    if (!file) return fail(res, 'No image');
    u.profile_image = '/uploads/' + file.filename;
    reply(res, [{ profile_image: u.profile_image }], 'Profile image updated');
  }));
};
