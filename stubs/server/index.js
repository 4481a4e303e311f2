// Stand-in for the app's backend (not part of this project): every REST call of interfaces/AlvozaAPI
// and every socket.io event the app emits, answered from state kept in memory. The port is the one
// that src/main/res/values/settings.xml names. Each file in routes/ adds the calls of one area.
const fs = require('fs');
const http = require('http');
const os = require('os');
const path = require('path');
const express = require('express');
const multer = require('multer');
const { Server } = require('socket.io');
const { Client } = require(path.join(path.dirname(require.resolve('socket.io')), 'client'));

// socket.io-client (Java) sends a second CONNECT when connect() is called again while it is still
// connecting, and socket.io 4 would close the connection for it: a repeated CONNECT is dropped.
const ondecoded = Client.prototype.ondecoded;
Client.prototype.ondecoded = function (packet) {
  const joined = (this.joined ||= new Set());
  if (packet.type === 0 && joined.has(packet.nsp)) return;
  if (packet.type <= 1) joined[packet.type ? 'delete' : 'add'](packet.nsp);
  ondecoded.call(this, packet);
};

const settings = fs.readFileSync(path.join(__dirname, '../../src/main/res/values/settings.xml'), 'utf8');
const port = Number(/api_base_url"[^>]*>http:\/\/127\.0\.0\.1:(\d+)/.exec(settings)[1]);

const app = express();
const server = http.createServer(app);
const io = new Server(server);
const uploads = path.join(os.tmpdir(), 'alvoza-uploads');
fs.mkdirSync(uploads, { recursive: true });
const upload = multer({ dest: uploads });
app.use('/uploads', express.static(uploads));
app.use(express.urlencoded({ extended: true }));

const fresh = () => ({
  config: { min_android_version: 29, stripe: 'decline' },
  nextId: 1,
  users: [], bookings: [], notifications: [], messages: [], feedback: [], pushes: [],
});
let state = fresh();
const socketHandlers = [];

const ctx = {
  io,
  get state() { return state; },
  id: () => state.nextId++,
  // A REST call: the path is the call's name; text parts land in req.body, files in req.files.
  route: (name, handler) => app.all('/' + name, upload.any(), (req, res) => handler(req.body || {}, res, req)),
  reply: (res, body, message) => res.json({ success: 200, message: message || 'Success', body }),
  fail: (res, message) => res.json({ success: 400, message }),
  user: (id) => state.users.find((u) => u.id === Number(id)),
  onSocket: (handler) => socketHandlers.push(handler),
  // socket.io-client sends a JSONObject; an older client may send its text.
  data: (raw) => (typeof raw === 'string' ? JSON.parse(raw) : raw || {}),
};

io.on('connection', (socket) => socketHandlers.forEach((h) => h(socket)));

// Test control: a test's own calls reset the state and set the configurable answers.
app.post('/test/reset', (req, res) => { state = fresh(); res.json({ success: 200 }); });
app.post('/test/config', (req, res) => {
  Object.assign(state.config, req.body);
  res.json({ success: 200, body: state.config });
});
app.get('/test/state', (req, res) => res.json(state));
// Adds a record (JSON in field "record") to one of the state's lists, e.g. a booking in a given status.
app.post('/test/add/:list', (req, res) => {
  const record = { id: ctx.id(), created_at: new Date().toISOString(), ...JSON.parse(req.body.record) };
  state[req.params.list].push(record);
  res.json({ success: 200, body: [record] });
});

require('./data')(ctx);
fs.readdirSync(path.join(__dirname, 'routes')).sort().forEach((f) => require('./routes/' + f)(ctx));

server.listen(port, '127.0.0.1', () => console.log('stub server on ' + port));
