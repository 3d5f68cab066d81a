#!/usr/bin/env python3
"""Stand-in for the app's backend (its GraphQL and identity REST service), for runs and tests here.

It is not the real service: one small HTTP server on a localhost port that answers `POST /graphql`
and the identity REST paths under `oauth/api/` from the data file beside it. GraphQL
requests are really executed: the query text is parsed, the root fields are resolved from the
request's arguments and variables over the data, and the answer holds exactly the fields the query
selects (aliases, fragments, inline fragments on __typename, @include and @skip). A field the data
lacks becomes a GraphQL error with its path and location, as the service would report it.

usage: python3 stubs/backend/server.py [--port N] [--data FILE]
Prints the base URL (http://127.0.0.1:PORT) on its first line, then serves until stopped.
"""
import argparse, base64, hashlib, hmac, json, os, re, secrets, sys, threading, time, uuid
from urllib.parse import parse_qsl, urlsplit
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer


class GraphqlError(Exception):
    def __init__(self, message, line=1, column=1):
        super().__init__(message)
        self.line, self.column = line, column


# ---------- parsing ----------
TOKEN = re.compile(r'''
    (?P<skip>[\s,\ufeff]+|\#[^\n]*) |
    (?P<spread>\.\.\.) |
    (?P<punct>[!$():=@\[\]{}|&]) |
    (?P<name>[_A-Za-z][_0-9A-Za-z]*) |
    (?P<number>-?\d+(?:\.\d+)?(?:[eE][+-]?\d+)?) |
    (?P<string>"(?:[^"\\\n]|\\.)*")
''', re.X)


def tokenize(text):
    tokens, pos, line, line_start = [], 0, 1, 0
    while pos < len(text):
        m = TOKEN.match(text, pos)
        if not m:
            raise GraphqlError(f'Syntax Error: Unexpected character "{text[pos]}".', line, pos - line_start + 1)
        kind = m.lastgroup
        if kind != 'skip':
            tokens.append((kind, m.group(), line, m.start() - line_start + 1))
        for i in range(m.start(), m.end()):
            if text[i] == '\n':
                line, line_start = line + 1, i + 1
        pos = m.end()
    tokens.append(('eof', '', line, pos - line_start + 1))
    return tokens


class Parser:
    def __init__(self, text):
        self.tokens, self.i = tokenize(text), 0

    def peek(self, value=None):
        kind, text, _, _ = self.tokens[self.i]
        return text == value if value is not None else (kind, text)

    def take(self, value=None, kind=None):
        tok = self.tokens[self.i]
        if (value is not None and tok[1] != value) or (kind is not None and tok[0] != kind):
            want = value or kind
            raise GraphqlError(f'Syntax Error: Expected {want}, found "{tok[1] or "<EOF>"}".', tok[2], tok[3])
        self.i += 1
        return tok

    def document(self):
        ops, fragments = [], {}
        while self.peek()[0] != 'eof':
            if self.peek('fragment'):
                self.take()
                name = self.take(kind='name')[1]
                self.take('on')
                on = self.take(kind='name')[1]
                fragments[name] = {'on': on, 'directives': self.directives(), 'selections': self.selection_set()}
            elif self.peek('{'):
                ops.append({'kind': 'query', 'name': None, 'vars': [], 'selections': self.selection_set()})
            else:
                kind = self.take(kind='name')[1]
                if kind not in ('query', 'mutation'):
                    raise GraphqlError(f'Syntax Error: Unexpected Name "{kind}".')
                name = self.take(kind='name')[1] if self.peek()[0] == 'name' else None
                variables = self.variable_definitions()
                self.directives()
                ops.append({'kind': kind, 'name': name, 'vars': variables, 'selections': self.selection_set()})
        return ops, fragments

    def variable_definitions(self):
        out = []
        if self.peek('('):
            self.take('(')
            while not self.peek(')'):
                self.take('$')
                name = self.take(kind='name')[1]
                self.take(':')
                self.type_ref()
                default = None
                if self.peek('='):
                    self.take('=')
                    default = self.value(const=True)
                self.directives()
                out.append((name, default))
            self.take(')')
        return out

    def type_ref(self):
        if self.peek('['):
            self.take('[')
            self.type_ref()
            self.take(']')
        else:
            self.take(kind='name')
        if self.peek('!'):
            self.take('!')

    def selection_set(self):
        self.take('{')
        out = []
        while not self.peek('}'):
            out.append(self.selection())
        self.take('}')
        return out

    def selection(self):
        kind, text, line, col = self.tokens[self.i]
        if kind == 'spread':
            self.take()
            if self.peek('on') or self.peek('@') or self.peek('{'):
                on = None
                if self.peek('on'):
                    self.take()
                    on = self.take(kind='name')[1]
                return {'kind': 'inline', 'on': on, 'directives': self.directives(), 'selections': self.selection_set()}
            return {'kind': 'spread', 'name': self.take(kind='name')[1], 'directives': self.directives()}
        name = self.take(kind='name')[1]
        alias = None
        if self.peek(':'):
            self.take()
            alias, name = name, self.take(kind='name')[1]
        args = self.arguments()
        directives = self.directives()
        selections = self.selection_set() if self.peek('{') else None
        return {'kind': 'field', 'name': name, 'alias': alias, 'args': args, 'directives': directives,
                'selections': selections, 'line': line, 'column': col}

    def arguments(self):
        args = {}
        if self.peek('('):
            self.take('(')
            while not self.peek(')'):
                name = self.take(kind='name')[1]
                self.take(':')
                args[name] = self.value()
            self.take(')')
        return args

    def directives(self):
        out = []
        while self.peek('@'):
            self.take('@')
            out.append((self.take(kind='name')[1], self.arguments()))
        return out

    def value(self, const=False):
        kind, text, line, col = self.take()
        if text == '$' and not const:
            return ('var', self.take(kind='name')[1])
        if kind == 'number':
            return float(text) if any(c in text for c in '.eE') else int(text)
        if kind == 'string':
            return json.loads(text)
        if kind == 'name':
            return {'true': True, 'false': False, 'null': None}.get(text, text)
        if text == '[':
            items = []
            while not self.peek(']'):
                items.append(self.value(const))
            self.take(']')
            return items
        if text == '{':
            obj = {}
            while not self.peek('}'):
                key = self.take(kind='name')[1]
                self.take(':')
                obj[key] = self.value(const)
            self.take('}')
            return obj
        raise GraphqlError(f'Syntax Error: Unexpected "{text}".', line, col)


# ---------- execution ----------
class Execution:
    def __init__(self, fragments, variables):
        self.fragments, self.variables, self.errors = fragments, variables, []

    def arg(self, value):
        if isinstance(value, tuple) and value[0] == 'var':
            return self.variables.get(value[1])
        if isinstance(value, list):
            return [self.arg(v) for v in value]
        if isinstance(value, dict):
            return {k: self.arg(v) for k, v in value.items()}
        return value

    def included(self, directives):
        for name, args in directives:
            cond = bool(self.arg(args.get('if')))
            if (name == 'skip' and cond) or (name == 'include' and not cond):
                return False
        return True

    def fields(self, obj, selections, out):
        typename = obj.get('__typename') if isinstance(obj, dict) else None
        for sel in selections:
            if not self.included(sel['directives']):
                continue
            if sel['kind'] == 'field':
                out.append(sel)
            else:
                frag = sel if sel['kind'] == 'inline' else self.fragments.get(sel['name'])
                if frag is None:
                    raise GraphqlError(f'Unknown fragment "{sel["name"]}".')
                if frag['on'] is None or typename is None or frag['on'] == typename:
                    self.fields(obj, frag['selections'], out)
        return out

    def object(self, obj, selections, path):
        result = {}
        for field in self.fields(obj, selections, []):
            key = field['alias'] or field['name']
            if key in result and field['selections'] is None:
                continue
            try:
                if field['name'] == '__typename':
                    value = obj.get('__typename')
                elif field['name'] not in obj:
                    raise GraphqlError(f'Cannot query field "{field["name"]}".', field['line'], field['column'])
                else:
                    value = obj[field['name']]
                    if callable(value):
                        value = value({k: self.arg(v) for k, v in field['args'].items()})
                done = self.complete(value, field['selections'], path + [key])
                if isinstance(done, dict) and isinstance(result.get(key), dict):
                    result[key].update(done)
                else:
                    result[key] = done
            except GraphqlError as e:
                self.errors.append({'message': str(e), 'locations': [{'line': field['line'], 'column': field['column']}],
                                    'path': path + [key]})
                result[key] = None
        return result

    def complete(self, value, selections, path):
        if value is None or selections is None:
            return value
        if isinstance(value, list):
            return [self.complete(v, selections, path + [i]) for i, v in enumerate(value)]
        if isinstance(value, dict):
            return self.object(value, selections, path)
        return value


def execute(root, query, variables=None, operation_name=None):
    """Runs a GraphQL request against root (a dict whose values are data or resolvers taking the
    field's arguments) and returns the reply envelope."""
    try:
        ops, fragments = Parser(query or '').document()
        candidates = [o for o in ops if operation_name is None or o['name'] == operation_name]
        if len(candidates) != 1:
            raise GraphqlError(f'Unknown operation named "{operation_name}".' if operation_name
                               else 'Must provide operation name if query contains multiple operations.')
        op = candidates[0]
        values = {name: default for name, default in op['vars']}
        values.update(variables or {})
        run = Execution(fragments, values)
        data = run.object(root(op['kind']), op['selections'], [])
        # The service's root fields are non-null: one that fails nulls the whole data.
        if any(len(e['path']) == 1 for e in run.errors):
            data = None
    except GraphqlError as e:
        return {'data': None, 'errors': [{'message': str(e), 'locations': [{'line': e.line, 'column': e.column}]}]}
    reply = {'data': data}
    if run.errors:
        reply['errors'] = run.errors
    return reply


# ---------- the service's data and resolvers ----------
def version_key(v):
    return tuple(int(p) if p.isdigit() else 0 for p in re.split(r'[.\-]', str(v)))


class Backend:
    def __init__(self, data):
        self.data = data

    def root(self, kind):
        return self.mutations() if kind == 'mutation' else self.queries()

    def chain(self, chain_id):
        chain = self.data['chains'].get(str(chain_id))
        if chain is None:
            raise GraphqlError(f'Chain "{chain_id}" not found.')
        return chain

    def queries(self):
        return {
            'chain': lambda a: self.chain(a.get('chainId')),
            'compatibilityCheck': lambda a: self.compatibility(a),
        }

    def mutations(self):
        return {}

    def compatibility(self, args):
        app = self.data['apps'].get(str(args.get('appId')))
        if app is None:
            raise GraphqlError(f'App "{args.get("appId")}" not found.')
        version = version_key(args.get('version', '0'))
        return {
            '__typename': 'CompatibilityCheckResult',
            'isCompatible': version >= version_key(app['minimumVersion']),
            'isUpgradeRecommended': version < version_key(app['recommendedVersion']),
            'minimumVersion': app['minimumVersion'],
            'recommendedVersion': app['recommendedVersion'],
        }


# ---------- identity REST (oauth/api/...) ----------
class IdentityError(Exception):
    """An error reply in the service's ErrorResponse shape; data maps a field to its reasons."""
    def __init__(self, status, code, title, reasons=None):
        super().__init__(title)
        self.status, self.code, self.title, self.reasons = status, code, title, reasons or {}

    def body(self):
        return {'data': json.dumps(self.reasons), 'desc': self.title, 'errorCode': self.code,
                'operation_id': secrets.token_hex(4), 'requestId': str(uuid.uuid4()), 'title': self.title}


def b64url(raw):
    return base64.urlsafe_b64encode(raw).rstrip(b'=').decode()


def b64url_decode(text):
    return base64.urlsafe_b64decode(text + '=' * (-len(text) % 4))


def phone_digits(number):
    digits = re.sub(r'\D', '', number or '')
    return digits[1:] if len(digits) == 11 and digits.startswith('1') else digits


# Profile fields as the service writes them (JSON name -> user record key).
PROFILE_FIELDS = ['associateCode', 'email', 'emailOptIn', 'firstName', 'lastName', 'marketingEmail',
                  'phoneNumber', 'smsOptIn', 'termsOptIn', 'homeStore']


class Identity:
    """Users, tokens and sign-ups of the identity service. Tokens are HS256 JWTs signed with a key
    made at start; refresh tokens stay valid until used (each use replaces it) or their user is
    deleted."""

    def __init__(self, data):
        self.config = data.get('identity', {})
        self.users = {u['id']: dict(u) for u in data.get('users', [])}
        self.codes = {c: dict(v) for c, v in self.config.get('authorizationCodes', {}).items()}
        self.key = secrets.token_bytes(32)
        self.refresh_tokens = {}   # refresh token -> user id
        self.pending = {}          # transientOpaqueId -> create-profile request
        self.resets = {}           # password reset token -> user id
        self.lock = threading.Lock()

    # --- tokens ---
    def jwt(self, claims):
        head = b64url(json.dumps({'alg': 'HS256', 'typ': 'JWT'}).encode())
        body = b64url(json.dumps(claims).encode())
        sig = b64url(hmac.new(self.key, f'{head}.{body}'.encode(), hashlib.sha256).digest())
        return f'{head}.{body}.{sig}'

    def claims(self, token, kind):
        """The token's claims if this service signed it, it is of the given kind and unexpired."""
        try:
            head, body, sig = token.split('.')
            good = b64url(hmac.new(self.key, f'{head}.{body}'.encode(), hashlib.sha256).digest())
            claims = json.loads(b64url_decode(body))
        except (ValueError, AttributeError):
            return None
        if not hmac.compare_digest(sig, good) or claims.get('token_use') != kind or claims.get('exp', 0) <= time.time():
            return None
        return claims

    def issue(self, user, b2c=False):
        """b2c: the session began with an Azure B2C authorization code, so the access token also
        carries the B2C access token (the user's names, emails and mobile number) under
        'access_token' and the home store under 'default_store_number', as the app reads them."""
        now = int(time.time())
        access_ttl = int(self.config.get('accessTokenSeconds', 3600))
        refresh_ttl = int(self.config.get('refreshTokenSeconds', 30 * 24 * 3600))
        access_claims = {'sub': user['id'], 'iat': now, 'exp': now + access_ttl, 'token_use': 'access',
                         'scope': ' '.join(user.get('roles', [])), 'chain_user_id': user.get('chainUserId', user['id']),
                         'jti': secrets.token_hex(8)}
        refresh_claims = {'sub': user['id'], 'iat': now, 'exp': now + refresh_ttl, 'token_use': 'refresh',
                          'jti': secrets.token_hex(8)}
        if b2c:
            access_claims['default_store_number'] = user.get('homeStore')
            access_claims['access_token'] = self.jwt({'sub': user['id'], 'iat': now, 'exp': now + access_ttl,
                                                      'given_name': user['firstName'], 'family_name': user['lastName'],
                                                      'emails': [user['email']],
                                                      'extension_MobileNumber': user['phoneNumber']})
            refresh_claims['b2c'] = True
        access = self.jwt(access_claims)
        refresh = self.jwt(refresh_claims)
        self.refresh_tokens[refresh] = user['id']
        return {'access_token': access, 'token_type': 'Bearer', 'expires_in': access_ttl, 'refresh_token': refresh}

    def bearer_user(self, headers, user_id):
        auth = headers.get('Authorization') or ''
        claims = self.claims(auth[7:], 'access') if auth.startswith('Bearer ') else None
        if claims is None:
            raise IdentityError(401, 401, 'Unauthorized')
        if claims['sub'] != user_id:
            raise IdentityError(403, 403, 'Forbidden')
        user = self.users.get(user_id)
        if user is None:
            raise IdentityError(404, 404, 'User not found')
        return user

    # --- lookups and checks ---
    def by_email(self, email):
        return next((u for u in self.users.values() if u['email'].lower() == (email or '').lower()), None)

    def by_phone(self, number):
        digits = phone_digits(number)
        return next((u for u in self.users.values() if digits and phone_digits(u['phoneNumber']) == digits), None)

    def rules(self, platform):
        return self.config.get('passwordRules', {}).get(platform, [])

    def check_password(self, password, code, reason):
        broken = [r['id'] for r in self.rules('android') if not re.fullmatch(r['regex'], password or '')]
        if broken:
            raise IdentityError(400, code, 'Password does not meet the rules', {'Password': [reason], 'Rules': broken})

    def is_associate(self, last_name, code):
        return any(a['associateCode'] == code and a['lastName'].lower() == (last_name or '').lower()
                   for a in self.config.get('associates', []))

    def check_new_member(self, request):
        if self.by_email(request.get('email')):
            raise IdentityError(400, 603, 'Email already in use', {'Email': ['AlreadyInUse']})
        if len(phone_digits(request.get('phoneNumber'))) != 10:
            raise IdentityError(400, 605, 'Invalid phone number', {'PhoneNumber': ['InvalidPhoneNumber']})
        if self.by_phone(request.get('phoneNumber')):
            raise IdentityError(400, 605, 'Phone number already in use', {'PhoneNumber': ['AlreadyInUse']})
        if request.get('associateCode') and not any(a['associateCode'] == request['associateCode']
                                                    for a in self.config.get('associates', [])):
            raise IdentityError(400, 608, 'Invalid associate id', {'AssociateId': ['InvalidAssociateId']})
        self.check_password(request.get('password'), 602, 'BadFormat')

    # --- endpoints ---
    def token(self, form):
        grant = form.get('grant_type')
        if grant == 'password':
            user = self.by_email(form.get('username'))
            if user is None:
                raise IdentityError(400, 603, 'Email not found', {'Email': ['NotFound']})
            if user['password'] != form.get('password'):
                raise IdentityError(400, 611, 'Incorrect password', {'Password': ['Incorrect']})
            return 200, self.issue(user)
        if grant == 'authorization_code':
            code = self.codes.get(form.get('code'))
            if code is None or code.get('used'):
                raise IdentityError(400, 400, 'invalid_grant: unknown or used authorization code')
            for field, key in (('redirect_uri', 'redirectUri'), ('client_id', 'clientId')):
                if key in code and form.get(field) != code[key]:
                    raise IdentityError(400, 400, f'invalid_grant: {field} does not match the authorization request')
            if 'codeChallenge' in code:
                verifier = form.get('code_verifier') or ''
                if code.get('codeChallengeMethod', 'S256') == 'S256':
                    verifier = b64url(hashlib.sha256(verifier.encode()).digest())
                if not hmac.compare_digest(verifier, code['codeChallenge']):
                    raise IdentityError(400, 400, 'invalid_grant: PKCE code_verifier does not match the challenge')
            code['used'] = True
            return 200, self.issue(self.users[code['userId']], b2c=True)
        if grant == 'refresh_token':
            token = form.get('refresh_token') or ''
            user_id = self.refresh_tokens.pop(token, None)
            claims = self.claims(token, 'refresh')
            if user_id is None or claims is None or user_id not in self.users:
                raise IdentityError(401, 401, 'invalid_grant: refresh token is unknown, revoked or expired')
            return 200, self.issue(self.users[user_id], b2c=bool(claims.get('b2c')))
        raise IdentityError(400, 400, f'unsupported_grant_type: {grant}')

    def profile_json(self, user):
        profile = {key: user.get(key) for key in PROFILE_FIELDS}
        profile.update({'cid': user.get('consumerId', ''), 'password': None, 'smsCode': None, 'transientOpaqueId': None})
        return profile

    def update_profile(self, user, body):
        email, phone = body.get('email'), body.get('phoneNumber')
        if email and email.lower() != user['email'].lower() and self.by_email(email):
            raise IdentityError(400, 603, 'Email already in use', {'Email': ['AlreadyInUse']})
        if phone and phone_digits(phone) != phone_digits(user['phoneNumber']) and self.by_phone(phone):
            raise IdentityError(400, 605, 'Phone number already in use', {'PhoneNumber': ['AlreadyInUse']})
        for key in PROFILE_FIELDS:
            if body.get(key) is not None:
                user[key] = body[key]

    def create_user(self, request):
        user_id = f'u{100 + len(self.users) + 1}'
        user = {key: request.get(key) for key in PROFILE_FIELDS}
        user.update({'id': user_id, 'consumerId': f'c-{user_id}', 'password': request['password'],
                     'chainUserId': f'chain-{user_id}', 'roles': ['shopper']})
        self.users[user_id] = user
        return user

    def handle(self, method, path, query, headers, body):
        """Answers one request under .../oauth/api/; returns (status, JSON body or None)."""
        route = path.split('/oauth/api/', 1)[1].rstrip('/')
        with self.lock:
            try:
                return self.route(method, route, query, headers, body)
            except IdentityError as e:
                return e.status, e.body()

    def route(self, method, route, query, headers, body):
        def json_body():
            try:
                return json.loads(body or b'{}')
            except ValueError:
                raise IdentityError(400, 400, 'Body is not JSON')

        if (method, route) == ('POST', 'v4.0/users/token'):
            text = body.decode()
            form = json.loads(text) if text.lstrip().startswith('{') else dict(parse_qsl(text))
            return self.token(form)
        if (method, route) == ('GET', 'v3.0/users/checkUnique'):
            if 'email' in query:
                taken = self.by_email(query['email']) is not None
                return 200, {'isUnique': not taken, 'message': 'Email already in use' if taken else ''}
            if 'phoneNumber' in query:
                taken = self.by_phone(query['phoneNumber']) is not None
                return 200, {'isUnique': not taken, 'message': 'Phone number already in use' if taken else ''}
            raise IdentityError(400, 400, 'email or phoneNumber is required')
        if (method, route) == ('GET', 'v3.0/users/isassociate'):
            return 200, {'status': self.is_associate(query.get('lastName'), query.get('associateCode'))}
        if (method, route) == ('GET', 'v3.0/users/password/rules'):
            return 200, {'rules': self.rules(query.get('platform', 'android'))}
        if (method, route) == ('POST', 'v4.0/users/profile'):
            request = json_body()
            self.check_new_member(request)
            opaque_id = secrets.token_hex(12)
            self.pending[opaque_id] = request
            return 200, {'transientOpaqueId': opaque_id}
        if (method, route) == ('POST', 'v4.0/users/verifyPhone'):
            request = json_body()
            pending = self.pending.get(request.get('transientOpaqueId'))
            if pending is None:
                raise IdentityError(404, 404, 'No sign-up for this transientOpaqueId')
            if request.get('smsCode') != self.config.get('smsCode'):
                raise IdentityError(400, 606, 'Bad SMS code', {'SmsCode': ['BadSmsCode']})
            if (request.get('email') or '').lower() != pending['email'].lower():
                raise IdentityError(400, 603, 'Email does not match the sign-up', {'Email': ['NotFound']})
            self.check_new_member(pending)
            del self.pending[request['transientOpaqueId']]
            return 200, self.issue(self.create_user(pending))
        if (method, route) == ('DELETE', 'v4.0/users/profile'):
            request = json_body()
            user = self.by_email(request.get('email'))
            if user is None or phone_digits(user['phoneNumber']) != phone_digits(request.get('phone')):
                raise IdentityError(404, 404, 'No profile with this email and phone')
            del self.users[user['id']]
            self.refresh_tokens = {t: u for t, u in self.refresh_tokens.items() if u != user['id']}
            return 204, None
        if (method, route) == ('POST', 'v3.0/users/password/forgot'):
            user = self.by_email(json_body().get('email'))
            if user is None:
                raise IdentityError(404, 603, 'Email not found', {'Email': ['NotFound']})
            token = secrets.token_hex(8)
            self.resets[token] = user['id']
            sys.stderr.write(f'backend: password reset mail to {user["email"]}: token {token}\n')
            return 204, None
        if (method, route) == ('POST', 'v3.0/users/password/reset'):
            request = json_body()
            user_id = self.resets.get(request.get('token'))
            if user_id is None:
                raise IdentityError(400, 400, 'Unknown reset token')
            self.check_password(request.get('newPassword'), 602, 'BadFormat')
            del self.resets[request['token']]
            self.users[user_id]['password'] = request['newPassword']
            return 204, None
        m = re.fullmatch(r'v3\.0/users/([^/]+)/resendcode', route)
        if m and method == 'POST':
            if m.group(1) not in self.pending:
                raise IdentityError(404, 404, 'No sign-up for this transientOpaqueId')
            return 204, None
        m = re.fullmatch(r'v4\.0/users/([^/]+)/profile', route)
        if m and method in ('GET', 'PUT'):
            user = self.bearer_user(headers, m.group(1))
            if method == 'GET':
                return 200, {'data': self.profile_json(user)}
            self.update_profile(user, json_body())
            return 204, None
        m = re.fullmatch(r'v3\.0/users/([^/]+)/password', route)
        if m and method == 'PUT':
            user = self.bearer_user(headers, m.group(1))
            request = json_body()
            if request.get('oldPassword') != user['password']:
                raise IdentityError(400, 611, 'Incorrect password', {'Password': ['Incorrect']})
            if request.get('newPassword') == user['password']:
                raise IdentityError(400, 602, 'Password reused', {'Password': ['ReusedOldPassword']})
            self.check_password(request.get('newPassword'), 602, 'BadFormat')
            user['password'] = request['newPassword']
            return 204, None
        raise IdentityError(404, 404, f'Not Found: {method} {route}')


def make_handler(backend, identity):
    class Handler(BaseHTTPRequestHandler):
        def reply(self, status, body):
            raw = json.dumps(body).encode()
            self.send_response(status)
            self.send_header('Content-Type', 'application/json')
            self.send_header('Content-Length', str(len(raw)))
            self.end_headers()
            self.wfile.write(raw)

        def identity(self, method):
            length = int(self.headers.get('Content-Length') or 0)
            body = self.rfile.read(length)
            url = urlsplit(self.path)
            if '/oauth/api/' not in url.path:
                return self.reply(404, {'title': 'Not Found', 'desc': self.path})
            status, answer = identity.handle(method, url.path, dict(parse_qsl(url.query)), self.headers, body)
            if answer is None:
                self.send_response(status)
                self.send_header('Content-Length', '0')
                self.end_headers()
            else:
                self.reply(status, answer)

        def do_GET(self):
            self.identity('GET')

        def do_PUT(self):
            self.identity('PUT')

        def do_DELETE(self):
            self.identity('DELETE')

        def do_POST(self):
            if '/oauth/api/' in self.path:
                return self.identity('POST')
            length = int(self.headers.get('Content-Length') or 0)
            body = self.rfile.read(length)
            if self.path.split('?')[0].rstrip('/').endswith('/graphql'):
                try:
                    request = json.loads(body or b'{}')
                except ValueError:
                    return self.reply(400, {'errors': [{'message': 'Body is not JSON.', 'locations': []}]})
                return self.reply(200, execute(backend.root, request.get('query'), request.get('variables'),
                                               request.get('operationName')))
            self.reply(404, {'title': 'Not Found', 'desc': self.path})

        def log_message(self, fmt, *args):
            if os.environ.get('BACKEND_LOG'):
                sys.stderr.write('backend: ' + fmt % args + '\n')

    return Handler


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    ap = argparse.ArgumentParser()
    ap.add_argument('--port', type=int, default=0)
    ap.add_argument('--data', default=os.path.join(here, 'data.json'))
    opts = ap.parse_args()
    with open(opts.data, encoding='utf-8') as f:
        data = json.load(f)
    server = ThreadingHTTPServer(('127.0.0.1', opts.port), make_handler(Backend(data), Identity(data)))
    print(f'http://127.0.0.1:{server.server_address[1]}', flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main()
