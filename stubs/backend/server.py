#!/usr/bin/env python3
"""Stand-in for the app's backend (its GraphQL and identity REST service), for runs and tests here.

It is not the real service: one small HTTP server on a localhost port that answers `POST /graphql`
(and, as the features come in, the identity REST paths) from the data file beside it. GraphQL
requests are really executed: the query text is parsed, the root fields are resolved from the
request's arguments and variables over the data, and the answer holds exactly the fields the query
selects (aliases, fragments, inline fragments on __typename, @include and @skip). A field the data
lacks becomes a GraphQL error with its path and location, as the service would report it.

usage: python3 stubs/backend/server.py [--port N] [--data FILE]
Prints the base URL (http://127.0.0.1:PORT) on its first line, then serves until stopped.
"""
import argparse, json, os, re, sys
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


def make_handler(backend):
    class Handler(BaseHTTPRequestHandler):
        def reply(self, status, body):
            raw = json.dumps(body).encode()
            self.send_response(status)
            self.send_header('Content-Type', 'application/json')
            self.send_header('Content-Length', str(len(raw)))
            self.end_headers()
            self.wfile.write(raw)

        def do_POST(self):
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
        backend = Backend(json.load(f))
    server = ThreadingHTTPServer(('127.0.0.1', opts.port), make_handler(backend))
    print(f'http://127.0.0.1:{server.server_address[1]}', flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main()
