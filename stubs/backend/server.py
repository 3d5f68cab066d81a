#!/usr/bin/env python3
"""Stand-in for the app's backend (its GraphQL and identity REST service), for runs and tests here.

It is not the real service: one small HTTP server on a localhost port that answers `POST /graphql`,
the identity REST paths under `oauth/api/`, the Azure B2C policies' authorize pages (`.../<policy>/oauth2/v2.0/authorize`,
which the MSAL stand-in signs in through) and the notification service's path under
`RetailAPI.V2.Token/RetailAPI/api/Notification/` from the data file beside it. GraphQL
requests are really executed: the query text is parsed, the root fields are resolved from the
request's arguments and variables over the data, and the answer holds exactly the fields the query
selects (aliases, fragments, inline fragments on __typename, @include and @skip). A field the data
lacks becomes a GraphQL error with its path and location, as the service would report it.

usage: python3 stubs/backend/server.py [--port N] [--data FILE]
Prints the base URL (http://127.0.0.1:PORT) on its first line, then serves until stopped.
"""
import argparse, base64, datetime, hashlib, hmac, json, math, os, re, secrets, sys, threading, time, uuid, zoneinfo
from urllib.parse import parse_qsl, urlencode, urlsplit
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer


class GraphqlError(Exception):
    def __init__(self, message, line=1, column=1, extensions=None):
        super().__init__(message)
        self.line, self.column, self.extensions = line, column, extensions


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
                                    'path': path + [key], **({'extensions': e.extensions} if e.extensions else {})})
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
        data = run.object(root(op['kind'], op['name']), op['selections'], [])
        # The service's root fields are non-null: one that fails nulls the whole data.
        if any(len(e['path']) == 1 for e in run.errors):
            data = None
    except GraphqlError as e:
        return {'data': None, 'errors': [{'message': str(e), 'locations': [{'line': e.line, 'column': e.column}]}]}
    reply = {'data': data}
    if run.errors:
        reply['errors'] = run.errors
    return reply


# ---------- stores ----------
DAYS = ['MONDAY', 'TUESDAY', 'WEDNESDAY', 'THURSDAY', 'FRIDAY', 'SATURDAY', 'SUNDAY']


def miles_between(lat1, lon1, lat2, lon2):
    """Great-circle distance in miles (haversine, mean earth radius 3958.8 mi)."""
    p1, p2 = math.radians(lat1), math.radians(lat2)
    dp, dl = p2 - p1, math.radians(lon2 - lon1)
    a = math.sin(dp / 2) ** 2 + math.cos(p1) * math.cos(p2) * math.sin(dl / 2) ** 2
    return 2 * 3958.8 * math.asin(math.sqrt(a))


class Stores:
    """The store directory: NearbyStores (stores.nearby), StoreByNumber and StoreDetails (store),
    over each chain's `stores`. Open or closed is worked out at request time in the store's zone
    from its departments' hours; `now` may be fixed in the data file for repeatable answers."""

    def now(self, zone):
        fixed = self.data.get('now')
        now = datetime.datetime.fromisoformat(fixed) if fixed else datetime.datetime.now(datetime.timezone.utc)
        return now.astimezone(zone).replace(microsecond=0)

    def chain_stores(self, chain_id):
        return self.chain(chain_id).get('stores', [])

    @staticmethod
    def day_ranges(dept, day):
        hours = dept.get('hours', {})
        return hours.get(day, hours.get('default', []))

    def ranges_on(self, dept, date):
        """The department's (open, close) datetimes on that date; a close of 00:00 ends at midnight."""
        out = []
        for open_text, close_text in self.day_ranges(dept, DAYS[date.weekday()]):
            start = datetime.datetime.combine(date, datetime.time.fromisoformat(open_text), date.tzinfo)
            end = datetime.datetime.combine(date, datetime.time.fromisoformat(close_text), date.tzinfo)
            if end <= start:
                end = datetime.datetime.combine(date + datetime.timedelta(days=1), datetime.time(0), date.tzinfo)
            out.append((start, end))
        return sorted(out)

    def statuses(self, store, dept, now):
        """(current status, next status): OPEN or CLOSED_TEMP now, then the next change within a
        week, or CLOSED_PERMANENTLY from the store's closing date when it has one."""
        today = now.replace(hour=0, minute=0, second=0)
        ranges = [r for d in range(-1, 8) for r in self.ranges_on(dept, today + datetime.timedelta(days=d))]
        current = next((r for r in ranges if r[0] <= now < r[1]), None)
        closing = store.get('permanentlyClosing')
        if closing and datetime.datetime.fromisoformat(closing) <= now:
            return {'asOfDate': closing, 'status': 'CLOSED_PERMANENTLY'}, None
        status = {'asOfDate': now.isoformat(), 'status': 'OPEN' if current else 'CLOSED_TEMP'}
        # A range that ends where the next begins (open past midnight, open all day) runs on.
        end = current[1] if current else None
        while end is not None and any(r[0] == end for r in ranges):
            end = max(r[1] for r in ranges if r[0] == end)
        if closing:
            nxt = {'asOfDate': closing, 'status': 'CLOSED_PERMANENTLY'}
        elif current:
            nxt = {'asOfDate': end.isoformat(), 'status': 'CLOSED_TEMP'} if end < ranges[-1][1] else None
        else:
            start = next((r[0] for r in ranges if r[0] > now), None)
            nxt = {'asOfDate': start.isoformat(), 'status': 'OPEN'} if start else None
        return status, nxt

    def department(self, store, dept, now):
        status, nxt = self.statuses(store, dept, now)
        phone = dept.get('phone', store.get('phone'))
        hours = [{'day': day, 'hours': [{'open': o, 'close': c} for o, c in self.day_ranges(dept, day)]}
                 for day in DAYS]
        return {
            'description': dept.get('description', dept['name']),
            'hours': hours,
            'images': [],
            'name': dept['name'],
            'status': status,
            'nextStatus': nxt,
            'contactNumbers': [{'displayName': dept['name'], 'imageId': 'phone', 'intention': 'CALL',
                                'value': phone}] if phone else [],
            'websites': [{'description': dept['name'], 'value': w} for w in dept.get('websites', [])],
            'phoneNumbers': [{'description': dept['name'], 'value': phone}] if phone else [],
        }

    def store_entry(self, chain_id, store):
        now = self.now(zoneinfo.ZoneInfo(store['timeZone']))
        depts = [self.department(store, d, now) for d in store['departments']]
        entry = {k: store[k] for k in ('storeId', 'number', 'address1', 'address2', 'city', 'state', 'postalCode',
                                       'country', 'latitude', 'longitude', 'timeZone', 'amenities',
                                       'accessibility', 'language', 'payments', 'shoppingModes',
                                       'swiftlyServices', 'isHybrid')}
        entry.update({'__typename': 'StoreEntry', 'chainId': str(chain_id), 'primaryDetails': depts[0],
                      'departmentDetails': depts[1:],
                      'nowOpen': 'true' if depts[0]['status']['status'] == 'OPEN' else 'false'})
        return entry

    def store_by(self, chain_id, key, value):
        chains = [str(chain_id)] if chain_id is not None else list(self.data['chains'])
        for cid in chains:
            for store in self.chain_stores(cid):
                if str(store[key]) == str(value):
                    return self.store_entry(cid, store)
        raise GraphqlError(f'Store "{value}" not found.')

    def nearby(self, chain_id, a):
        lat, lon = a.get('searchLatitude'), a.get('searchLongitude')
        if lat is None or lon is None:
            raise GraphqlError('searchLatitude and searchLongitude are required.')
        cur_lat, cur_lon = a.get('currentLocationLatitude'), a.get('currentLocationLongitude')
        radius = a.get('searchRadiusInMiles') or 50
        in_store = a.get('inStoreRadiusInMiles') or 0
        found = []
        for store in self.chain_stores(chain_id):
            distance = miles_between(lat, lon, store['latitude'], store['longitude'])
            if distance > radius:
                continue
            current = (miles_between(cur_lat, cur_lon, store['latitude'], store['longitude'])
                       if cur_lat is not None and cur_lon is not None else None)
            found.append({'searchDistance': round(distance, 2),
                          'currentLocationDistance': None if current is None else round(current, 2),
                          'isInStore': None if current is None else current <= in_store,
                          'distanceUnit': 'mi', 'store': store})
        found.sort(key=lambda f: f['searchDistance'])
        skip, limit = a.get('skip') or 0, a.get('limit')
        page = found[skip:skip + limit if limit is not None else None]
        for f in page:
            f['store'] = self.store_entry(chain_id, f['store'])
        return page

    def stores(self, chain_id):
        self.chain(chain_id)
        return {'nearby': lambda a: self.nearby(chain_id, a)}

    def geocode(self, address):
        """The device geocoder's service (GET /geocode?address=): a postal code or city (with or without its state,
        any case) that the stores lie in, as one place at the mean point of those stores; none for another place."""
        name = ' '.join(address.lower().replace(',', ' ').split())
        stores = [s for c in self.data['chains'].values() for s in c.get('stores', [])
                  if name in (s['postalCode'], s['city'].lower(), f"{s['city']} {s['state']}".lower())]
        if not stores:
            return []
        first, is_zip = stores[0], name == stores[0]['postalCode']
        return [{'addressLine': f"{first['city']}, {first['state']}" + (f" {first['postalCode']}" if is_zip else ''),
                 'postalCode': first['postalCode'] if is_zip else None, 'countryCode': first['country'],
                 'latitude': sum(s['latitude'] for s in stores) / len(stores),
                 'longitude': sum(s['longitude'] for s in stores) / len(stores)}]


# ---------- products ----------
PROMOTION_SCENARIOS = {
    # (price model, mix and match) -> scenario id, as the app's PromotionScenarios.kt names them
    ('FixedPrice', False): 'PromotionPerUnitFixedPrice',
    ('FixedPrice', True): 'PromotionPerUnitMixAndMatchFixedPrice',
    # a fixed price for several items ("2 for $6") is a split price
    ('SplitPriceFixedPrice', False): 'PromotionPerUnitSplitPriceFixedPrice',
    ('SplitPriceFixedPrice', True): 'PromotionPerUnitMixAndMatchSplitPriceFixedPrice',
    ('PercentDiscount', False): 'PromotionPerUnitPercentDiscount',
    ('FixedDiscount', False): 'PromotionPerUnitFixedDiscount',
    ('BuyGetPercentDiscount', False): 'PromotionPerUnitBuyGetPercentDiscount',
    ('BuyGetFixedPrice', False): 'PromotionPerUnitBuyGetFixedPrice',
}
# The facet fields a search reports, with the product values each one counts.
FACETS = [
    ('CATEGORIES_SS', 'Category', lambda p: p['categories']),
    ('BRANDS_SS', 'Brand', lambda p: [p['brand']]),
    ('HAS_PROMO_B', 'On Sale', lambda p: [str('promotion' in p).lower()]),
    ('IN_STOCK_B', 'In Stock', lambda p: [str(p['inventoryQuantity'] > 0).lower()]),
    ('MIX_MATCHES_II', 'Mix and Match', lambda p: [p['promotion']['mixAndMatchId']]
        if p.get('promotion', {}).get('mixAndMatchId') else []),
    ('PRODUCT_IDS_SS', 'Product', lambda p: [p['id']]),
]


def money(value):
    return {'__typename': 'Money', 'currency': 'USD', 'denomination': f'${value}', 'value': value}


def cents(value):
    return round(float(value) * 100)


def dollars(amount):
    return f'{amount / 100:.2f}'


class Products:
    """The product operations over data.json: prices and promotions are computed from each
    product's regular price and promotion, a search filters, sorts, counts and pages the products."""

    def node(self, node_id):
        # The app names its taxonomy's root by a fixed id (the home's "RootCategoryId").
        node_id = self.data['taxonomy'].get('aliases', {}).get(node_id, node_id)
        for n in self.data['taxonomy']['nodes']:
            if n['id'] == node_id:
                return n
        raise GraphqlError(f'Category "{node_id}" not found.')

    def subtree(self, node_id):
        ids, todo = set(), [node_id]
        while todo:
            n = self.node(todo.pop())
            ids.add(n['id'])
            todo.extend(n['children'])
        return ids

    def nav_options(self, node_id):
        parents = self.node(node_id)['parents']
        return self.node(parents[0])['children'] if parents else [node_id]

    def taxonomy_tree(self):
        t = self.data['taxonomy']
        return {'__typename': 'Taxonomy', 'id': t['id'], 'displayName': t['displayName'],
                'allowedTypes': t['allowedTypes'],
                'graph': [dict(n, __typename='TaxonomyNode', images=[]) for n in t['nodes']]}

    def in_category(self, p, node_id):
        tree = self.subtree(node_id)
        return any(c in tree for c in p['categories'])

    def preview_categories(self, args):
        return [{'__typename': 'ProductCategoryPreview', 'categoryId': child,
                 'items': [self.product_obj(p) for p in self.data['products'] if self.in_category(p, child)][:4],
                 'prefixItems': [], 'ads': []}
                for child in self.node(args.get('id'))['children']]

    def product(self, args):
        pid = args.get('id') or args.get('productId')
        for p in self.data['products']:
            if p['id'] == pid:
                return self.product_obj(p)
        raise GraphqlError(f'Product "{pid}" not found.')

    def product_by_barcode(self, args):
        code = str(args.get('barcode') or '').lstrip('0')
        for p in self.data['products']:
            if any(b.lstrip('0') == code for b in p['barcodes']):
                return self.product_obj(p)
        # errorCode 2100: the backend's "no product for this barcode", which the app's barcode lookup tells apart.
        raise GraphqlError(f'No product has barcode "{args.get("barcode")}".', extensions={'errorCode': '2100'})

    # ---- prices ----
    def unit_price(self, p):
        """The price of one unit after the promotion, in cents, for sorting."""
        promo = p.get('promotion')
        if p.get('unavailable'):
            return None
        if promo and promo['model'] == 'FixedPrice':
            return cents(promo['price']) // promo.get('quantity', 1)
        return cents(p['regular'])

    def price_detail(self, p, price, model, promo=None):
        promo = promo or {}
        return {'__typename': 'PriceDetail', 'buyQuantity': promo.get('buy') or promo.get('quantity'),
                # a percent discount's price is its percent off
                'displayPrice': promo.get('percentOff') or f'${price}', 'effectiveDate': promo.get('start'),
                'expirationDate': promo.get('end'),
                # a split price's quantity ("2" of "2 for $6") is the app's free item quantity
                'getQuantity': promo.get('get') or (promo.get('quantity') if model == 'FixedPrice' else None),
                'mixAndMatchId': promo.get('mixAndMatchId'), 'model': model, 'quantityLimit': None,
                'quantityMinimum': promo.get('quantity'), 'soldBy': p['soldBy'], 'type': 'Promotion' if promo else 'Regular'}

    def tag_objs(self, p):
        return [dict({'value': None, 'images': [], 'image': None}, **self.data['tags'][t], __typename='ProductTag',
                     id=t, code=t.upper(), type=t) for t in p.get('tags', [])]

    def price_tag(self, p):
        """The legacy price tag (fdPriceTag): regular and final price with the savings."""
        if p.get('unavailable'):
            return None
        promo = p.get('promotion')
        regular = self.price_detail(p, p['regular'], 'FixedPrice')
        tag = {'__typename': 'FdPriceTag', 'discountType': None, 'finalPrice': None, 'finalSavings': None,
               'priceUri': f'/products/{p["id"]}/price', 'regularPrice': regular,
               'scenario': 'RegularPerUnitFixedPrice', 'termsAndConditions': '', 'tags': self.tag_objs(p)}
        if promo:
            scenario, saved, quantity, final = self.savings(p)
            tag.update(scenario=scenario, discountType=promo['model'],
                       finalPrice=self.price_detail(p, dollars(final), promo['model'], promo),
                       finalSavings={'__typename': 'SavingsDetail', 'mustBuyAtLeast': quantity,
                                     'savingsDisplayAmount': f'${dollars(saved)}',
                                     'savingsDisplayPercent': f'{round(100 * saved / (cents(p["regular"]) * quantity))}%',
                                     'savingsQuantity': quantity})
        return tag

    def savings(self, p):
        """(scenario, cents saved, quantity bought, total cost) of the product's promotion."""
        promo, regular = p['promotion'], cents(p['regular'])
        split = promo['model'] == 'FixedPrice' and promo.get('quantity', 1) > 1
        scenario = PROMOTION_SCENARIOS[('SplitPriceFixedPrice' if split else promo['model'], bool(promo.get('mixAndMatchId')))]
        if promo['model'].startswith('BuyGet'):
            quantity = promo['buy'] + promo['get']
            off = regular * promo['get'] * int(promo.get('percentOff', '0')) // 100 \
                if promo['model'] == 'BuyGetPercentDiscount' else regular * promo['get'] - cents(promo.get('price', '0'))
            return scenario, off, quantity, regular * quantity - off
        quantity = promo.get('quantity', 1)
        final = cents(promo['price'])
        return scenario, regular * quantity - final, quantity, final

    def active_price(self, model, price=None, promo=None):
        promo = promo or {}
        active = {'start': {'__typename': 'ActiveDate', 'date': promo['start'], 'time': None},
                  'end': {'__typename': 'ActiveDate', 'date': promo['end'], 'time': None}} if promo.get('start') else None
        return {'__typename': model, 'model': model, 'type': 'Promotion' if promo else 'Regular',
                'price': money(price) if price else None, 'activeThrough': active, 'amountOff': None,
                'buyQuantity': promo.get('buy'), 'getQuantity': promo.get('get'), 'percentOff': promo.get('percentOff')}

    def price_result(self, p):
        """The price (a PriceResult): ok with a Regular or SinglePromotion price, or err."""
        if p.get('unavailable'):
            return {'__typename': 'PriceResult', 'ok': None,
                    'err': {'__typename': 'PriceError', 'type': 'NotAvailable', 'message': 'No price at this store.'}}
        base = self.active_price('FixedPrice', p['regular'])
        common = {'info': [], 'soldBy': p['soldBy'], 'unit': p['unit'], 'base': base}
        promo = p.get('promotion')
        if not promo:
            ok = dict(common, __typename='Regular', scenario='RegularPerUnitFixedPrice')
        else:
            scenario, saved, quantity, final = self.savings(p)
            ok = dict(common, __typename='SinglePromotion', scenario=scenario, mixAndMatchId=promo.get('mixAndMatchId'),
                      cost={'purchaseQuantity': str(quantity), 'totalCost': money(dollars(final))},
                      promotion=self.active_price(promo['model'], promo.get('price'), promo),
                      savings={'percentSaved': f'{round(100 * saved / (cents(p["regular"]) * quantity))}',
                               'savingsQuantity': str(quantity), 'totalSavingsAmount': money(dollars(saved))})
        return {'__typename': 'PriceResult', 'ok': ok, 'err': None}

    def product_obj(self, p):
        return {'__typename': 'Product', 'id': p['id'], 'brand': p['brand'], 'name': p['name'], 'title': p['name'],
                'shortName': p['name'], 'description': p['description'], 'shortDescription': p['description'],
                'categories': p['categories'], 'soldBy': p['soldBy'], 'unitSize': p['unitSize'],
                'inventoryQuantity': p['inventoryQuantity'], 'linkedProducts': [], 'notices': [], 'images': [],
                'barcodes': p['barcodes'], 'tags': self.tag_objs(p),
                'fdPriceTag': self.price_tag(p), 'price': self.price_result(p)}

    # ---- search ----
    def matches(self, p, match):
        if match.get('categories') and not any(self.in_category(p, c['taxonomyId']) for c in match['categories']):
            return False
        mix = (match.get('mixAndMatch') or {}).get('mixAndMatchId')
        if mix and p.get('promotion', {}).get('mixAndMatchId') != mix:
            return False
        if match.get('productIds') and p['id'] not in [i['plu'] for i in match['productIds']]:
            return False
        keyword = ((match.get('search') or {}).get('keyword') or '').lower()
        if keyword and not all(w in f'{p["name"]} {p["brand"]} {p["description"]}'.lower() for w in keyword.split()):
            return False
        facets = {field: values for field, _, values in FACETS}
        for f in match.get('fieldFilters') or []:
            if f['field'] not in facets:
                raise GraphqlError(f'Unknown filter field "{f["field"]}".')
            hit = any(v in f['values'] for v in facets[f['field']](p))
            if hit != (f.get('condition', 'EQ') != 'NE'):
                return False
        return True

    def search(self, args):
        match = args.get('match') or {}
        found = [p for p in self.data['products'] if self.matches(p, match)]
        sort = (args.get('sortBy') or 'RELEVANCE').upper()
        keyword = ((match.get('search') or {}).get('keyword') or '').lower()
        no_price = 10 ** 9
        if sort in ('PRICE_ASC', 'PRICE_LOW_TO_HIGH'):
            found.sort(key=lambda p: (self.unit_price(p) is None, self.unit_price(p) or no_price))
        elif sort in ('PRICE_DESC', 'PRICE_HIGH_TO_LOW'):
            found.sort(key=lambda p: (self.unit_price(p) is None, -(self.unit_price(p) or 0)))
        elif sort in ('NAME_ASC', 'A_TO_Z'):
            found.sort(key=lambda p: p['name'].lower())
        elif sort in ('NAME_DESC', 'Z_TO_A'):
            found.sort(key=lambda p: p['name'].lower(), reverse=True)
        elif keyword:
            # relevance: products whose name holds the term come first
            found.sort(key=lambda p: keyword not in p['name'].lower())
        offset = int(args.get('offset') or 0)
        limit = int(args.get('limit') or len(found) or 1)
        facets = []
        for field, name, values in FACETS:
            counts = {}
            for p in found:
                for v in values(p):
                    counts[v] = counts.get(v, 0) + 1
            if counts:
                facets.append({'__typename': 'FieldFacet', 'field': field, 'displayName': name,
                               'entries': [{'__typename': 'FieldFacetEntry', 'entry': k, 'count': c}
                                           for k, c in sorted(counts.items())]})
        return {'__typename': 'ProductResult', 'cookie': args.get('cookie') or '', 'count': len(found),
                'products': [self.product_obj(p) for p in found[offset:offset + limit]], 'fieldFacets': facets}


# ---------- loyalty ----------
class Loyalty:
    """The loyalty program of the chain in data['loyalty']: its rewards catalog and each user's
    account (card, points, ledger version, lifetime savings, points summary and issued rewards).
    Enum values are the names the app reads (ProductMappers): barcodeType CODE_39, EAN_13, EAN_8,
    ITFCartonCode_Gtin14, QRCode, UPC_A, UPC_E; provisioning statuses PROVISIONED, PROVISIONING,
    DEPROVISIONED, DEPROVISIONING; reward status AVAILABLE or EXPIRED."""

    def account(self, args):
        """The account of the userId argument, which must be the signed-in user."""
        user_id = args.get('userId')
        if self.user_id is None:
            raise GraphqlError('Unauthorized: a signed-in user is required.')
        if user_id is not None and str(user_id) != self.user_id:
            raise GraphqlError(f'Forbidden: user "{user_id}" is not the signed-in user.')
        account = self.data['loyalty']['accounts'].get(self.user_id)
        if account is None:
            raise GraphqlError(f'User "{self.user_id}" has no loyalty account.')
        return account

    def reward_obj(self, reward):
        return dict(reward, __typename='Reward')

    def issued_obj(self, issued):
        reward = next(r for r in self.data['loyalty']['rewards'] if r['rewardId'] == issued['rewardId'])
        out = {k: v for k, v in issued.items() if k != 'rewardId'}
        return dict(out, __typename='IssuedReward', reward=self.reward_obj(reward))

    def loyalty_card(self, args):
        return dict(self.account(args)['card'], __typename='ShopperLoyaltyCardResponse')

    def loyalty_summary(self, args):
        account = self.account(args)
        return {'__typename': 'LoyaltySummary', 'availablePoints': account['availablePoints'],
                'ledgerVersion': account['ledgerVersion'], 'lifetimeSavingsCents': account['lifetimeSavingsCents'],
                'issuedRewards': [self.issued_obj(i) for i in account['issuedRewards']],
                'summaryPoints': [dict(p, __typename='LoyaltySummaryPoints') for p in account['summaryPoints']]}

    def issued_rewards(self, args):
        statuses = args.get('chainProvisioningStatus') or []
        store_id = args.get('storeId')
        return [self.issued_obj(i) for i in self.account(args)['issuedRewards']
                if (not statuses or i['chainProvisioningStatus'] in statuses)
                and (store_id is None or i['requestedStoreId'] in (None, str(store_id)))]

    def available_rewards(self, args):
        return [self.reward_obj(r) for r in self.data['loyalty']['rewards']]

    @staticmethod
    def payload(barcode_type, serial):
        """A scannable payload the reward's symbology can encode (UPC-A takes 11 digits and EAN-13
        12, the check digit being added when drawn)."""
        digits = {'UPC_A': 11, 'EAN_13': 12, 'EAN_8': 7, 'UPC_E': 7}.get(barcode_type)
        if digits:
            return ('9' + str(serial).zfill(digits - 1))[:digits]
        return f'RW{serial:08d}'

    def purchase_reward(self, args):
        """Takes the reward's points from the signed-in user and issues it. A reward that costs
        more than the available points is refused with the errorCodes the reply carries."""
        account = self.account(args)
        reward_id = args.get('rewardCanonicalId')
        reward = next((r for r in self.data['loyalty']['rewards'] if r['rewardId'] == reward_id), None)
        if reward is None:
            raise GraphqlError(f'Reward "{reward_id}" not found.')
        if reward['pointCost'] > account['availablePoints']:
            return {'__typename': 'PurchaseRewardResponse', 'errorCodes': ['INSUFFICIENT_POINTS'],
                    'ledgerVersion': account['ledgerVersion'], 'rewardInstanceId': '', 'scannablePayload': ''}
        account['availablePoints'] -= reward['pointCost']
        account['ledgerVersion'] += 1
        loyalty = self.data['loyalty']
        loyalty['issuedCount'] = loyalty.get('issuedCount', 1) + 1
        store_id = args.get('storeId')
        expiry = time.gmtime(time.time() + 86400 * reward.get('validDays', 30))
        issued = {'rewardId': reward_id, 'rewardInstanceId': f'ri-{uuid.uuid4().hex[:12]}',
                  'barcodeType': reward.get('barcodeType', 'QRCode'),
                  'scannablePayload': self.payload(reward.get('barcodeType'), loyalty['issuedCount']),
                  'chainProvisioningStatus': 'PROVISIONED',
                  'storeProvisioningStatus': 'PROVISIONED' if store_id is not None else None,
                  'requestedStoreId': None if store_id is None else str(store_id),
                  'expiryDateTime': time.strftime('%Y-%m-%dT%H:%M:%SZ', expiry)}
        account['issuedRewards'].append(issued)
        return {'__typename': 'PurchaseRewardResponse', 'errorCodes': [],
                'ledgerVersion': account['ledgerVersion'], 'rewardInstanceId': issued['rewardInstanceId'],
                'scannablePayload': issued['scannablePayload']}


# ---------- the service's data and resolvers ----------
def version_key(v):
    return tuple(int(p) if p.isdigit() else 0 for p in re.split(r'[.\-]', str(v)))


class Backend(Products, Stores, Loyalty):
    def __init__(self, data):
        self.data = data
        self.lock = threading.Lock()   # held by each GraphQL request: root's user and purchases

    def root(self, kind, user_id=None, operation=None):
        """user_id: the signed-in user of the request's bearer token, or None; operation: the request's operation name."""
        self.user_id = user_id
        self.operation = operation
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
            # products: the taxonomy, a merchandized category's parts, one product and the search
            'taxonomy': lambda a: self.taxonomy_tree(),
            'heroTopAd': lambda a: self.hero_ads('heroTopAd', a),
            'heroBottomAd': lambda a: self.hero_ads('heroBottomAd', a),
            'previewCategories': lambda a: self.preview_categories(a),
            'browseSubcategories': lambda a: self.node(a.get('id'))['children'],
            'navOptionsCategories': lambda a: self.nav_options(a.get('id')),
            'product': lambda a: self.product(a),
            'productByBarcode': lambda a: self.product_by_barcode(a),
            'products': lambda a: self.search(a),
            # store directory: nearby stores, one store by its number or by its id
            'stores': lambda a: self.stores(a.get('chainId')),
            'storeByNumber': lambda a: self.store_by(None, 'number', a.get('storeNumber')),
            'store': lambda a: self.store_by(a.get('chainId'), 'storeId', a.get('storeId')),
            # loyalty: the signed-in user's card, points and issued rewards, and the chain's rewards
            'loyaltyCard': lambda a: self.loyalty_card(a),
            'loyaltySummary': lambda a: self.loyalty_summary(a),
            'issuedLoyaltyRewards': lambda a: self.issued_rewards(a),
            'availableLoyaltyRewards': lambda a: self.available_rewards(a),
        }

    def mutations(self):
        return {
            'purchaseReward': lambda a: self.purchase_reward(a),
        }

    def hero_ads(self, slot, args):
        """A hero slot's placements from the data file's ads: those of the slot whose site, screen and category, where
        given, are the ones the query names, in an operation of the ad's name (its "operation"), where given. The list's
        ref names the ad to show (the app finds it by its aid)."""
        placements = [{'__typename': 'AdWithPlacement', 'position': ad.get('position'),
                       'placementId': ad['placementId'], 'ad': ad['ad']}
                      for ad in self.data.get('ads', []) if ad['slot'] == slot
                      and all(ad.get(k) in (None, args.get(k)) for k in ('siteId', 'screenName', 'categoryId'))
                      and ad.get('operation') in (None, self.operation)]
        return {'__typename': 'AdRefList', 'adRef': placements[0]['ad']['aid'] if placements else slot, 'adList': placements}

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

    def signed_in(self, headers):
        """The user id of the request's valid access token, or None."""
        auth = headers.get('Authorization') or ''
        claims = self.claims(auth[7:], 'access') if auth.startswith('Bearer ') else None
        return None if claims is None else claims['sub']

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
        user_id = str(uuid.uuid4())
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

    # --- the Azure B2C sign-in service (the MSAL stand-in's sign-in page) ---
    B2C_FORMS = {
        'signIn': ('Sign in', [('email', 'Email'), ('password', 'Password')]),
        'signUp': ('Create account', [('email', 'Email'), ('password', 'Password'), ('firstName', 'First name'),
                                      ('lastName', 'Last name'), ('phoneNumber', 'Phone number')]),
        'editProfile': ('Edit profile', [('email', 'Email'), ('password', 'Password'), ('firstName', 'First name'),
                                         ('lastName', 'Last name')]),
    }

    def b2c_authorize(self, method, path, params):
        """The authorize endpoint of the B2C policy the path names (.../<policy>/oauth2/v2.0/authorize; the
        data file's identity.b2cPolicies gives each policy's kind: signIn, signUp or editProfile). GET answers
        the policy's page as a form; POST checks the filled form (sign-up creates the user, edit profile
        changes the names given) and redirects to redirect_uri with a new authorization code for the user,
        bound to the request's S256 code challenge. Returns (status, JSON body or None, Location or None)."""
        policy = path.split('/oauth2/', 1)[0].rstrip('/').rsplit('/', 1)[-1]
        kind = self.config.get('b2cPolicies', {}).get(policy)
        if kind is None:
            return 404, {'error': f'Unknown policy {policy}'}, None
        title, fields = self.B2C_FORMS[kind]
        if method == 'GET':
            return 200, {'title': title, 'submit': title, 'fields': [
                {'name': name, 'label': label, 'secret': name == 'password'} for name, label in fields]}, None
        if not params.get('redirect_uri') or not params.get('code_challenge') or params.get('code_challenge_method') != 'S256':
            return 400, {'error': 'redirect_uri and an S256 code_challenge are required'}, None
        with self.lock:
            if kind == 'signUp':
                try:
                    self.check_new_member(params)
                except IdentityError as e:
                    return 400, {'error': e.title}, None
                user = self.create_user(params)
            else:
                user = self.by_email(params.get('email'))
                if user is None or user['password'] != params.get('password'):
                    return 400, {'error': 'The email or password is incorrect.'}, None
                if kind == 'editProfile':
                    user.update({k: params[k] for k in ('firstName', 'lastName') if params.get(k)})
            code = secrets.token_urlsafe(24)
            self.codes[code] = {'userId': user['id'], 'codeChallenge': params['code_challenge'], 'codeChallengeMethod': 'S256'}
        separator = '&' if '?' in params['redirect_uri'] else '?'
        return 302, None, f"{params['redirect_uri']}{separator}{urlencode({'code': code})}"



class Notifications:
    """The earlier app's notification service (the app's `nnco_legacy_url`): it keeps each user's
    notification preferences (`newCoupon`, `new99Deal`, `upcomingDeal`) and the Airship channels
    their pushes go to, in memory. Requests carry the service's subscription key
    (`notifications.subscriptionKey` in the data file) and the user's Azure B2C access token, the
    one the identity service puts under `access_token` in its access token."""
    PATH = '/RetailAPI.V2.Token/RetailAPI/api/Notification/'
    FIELDS = ('newCoupon', 'new99Deal', 'upcomingDeal')

    def __init__(self, data, identity):
        self.key = data.get('notifications', {}).get('subscriptionKey')
        self.identity = identity
        self.users = {}   # chain user id -> {'preferences': {...}, 'channels': set of channel ids}
        self.lock = threading.Lock()

    def handle(self, method, path, query, headers, body):
        """Answers one request under PATH; returns (status, JSON body)."""
        if headers.get('Ocp-Apim-Subscription-Key') != self.key:
            return 401, {'statusCode': 401, 'message': 'Access denied due to missing or invalid subscription key.'}
        auth = headers.get('Authorization') or ''
        claims = self.identity.claims(auth[7:], None) if auth.startswith('Bearer ') else None
        if claims is None:
            return 401, {'statusCode': 401, 'message': 'Unauthorized'}
        user = self.identity.users.get(claims.get('sub'))
        user_id = query.get('userId')
        if user is None or user.get('chainUserId', user['id']) != user_id:
            return 403, {'statusCode': 403, 'message': 'Forbidden'}
        operation = path.split(self.PATH, 1)[1].rstrip('/')
        if method == 'POST' and operation == 'UpdateUserNotificationPreferences':
            try:
                request = json.loads(body or b'{}')
            except ValueError:
                request = None
            if not isinstance(request, dict) or not all(isinstance(request.get(f), bool) for f in self.FIELDS):
                return 400, {'statusCode': 400, 'message': 'Expected ' + ', '.join(self.FIELDS) + ' as booleans.'}
            with self.lock:
                entry = self.users.setdefault(user_id, {'preferences': {}, 'channels': set()})
                entry['preferences'] = {f: request[f] for f in self.FIELDS}
                if query.get('channelId'):
                    entry['channels'].add(query['channelId'])
                return 200, dict(entry['preferences'])
        return 404, {'statusCode': 404, 'message': f'Not Found: {method} {operation}'}



def make_handler(backend, identity, notifications):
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

        def b2c(self, method):
            length = int(self.headers.get('Content-Length') or 0)
            url = urlsplit(self.path)
            params = dict(parse_qsl(url.query))
            params.update(parse_qsl(self.rfile.read(length).decode()))
            status, body, location = identity.b2c_authorize(method, url.path, params)
            if location is None:
                return self.reply(status, body)
            self.send_response(status)
            self.send_header('Location', location)
            self.send_header('Content-Length', '0')
            self.end_headers()

        def do_GET(self):
            if '/oauth2/v2.0/authorize' in self.path:
                return self.b2c('GET')
            if urlsplit(self.path).path == '/geocode':
                return self.reply(200, backend.geocode(dict(parse_qsl(urlsplit(self.path).query)).get('address', '')))
            self.identity('GET')

        def do_PUT(self):
            self.identity('PUT')

        def do_DELETE(self):
            self.identity('DELETE')

        def do_POST(self):
            if '/oauth2/v2.0/authorize' in self.path:
                return self.b2c('POST')
            if '/oauth/api/' in self.path:
                return self.identity('POST')
            if Notifications.PATH in self.path:
                length = int(self.headers.get('Content-Length') or 0)
                url = urlsplit(self.path)
                return self.reply(*notifications.handle('POST', url.path, dict(parse_qsl(url.query)), self.headers,
                                                        self.rfile.read(length)))
            length = int(self.headers.get('Content-Length') or 0)
            body = self.rfile.read(length)
            if self.path.split('?')[0].rstrip('/').endswith('/graphql'):
                try:
                    request = json.loads(body or b'{}')
                except ValueError:
                    return self.reply(400, {'errors': [{'message': 'Body is not JSON.', 'locations': []}]})
                # The data file's "tooManyRequests" names root fields whose requests the service
                # turns away as too many (HTTP 429).
                if any(re.search(r'\b%s\b' % name, request.get('query') or '') for name in backend.data.get('tooManyRequests', [])):
                    return self.reply(429, {'errors': [{'message': 'Too many requests.', 'locations': []}]})
                user_id = identity.signed_in(self.headers)
                with backend.lock:
                    reply = execute(lambda kind, name: backend.root(kind, user_id, name), request.get('query'),
                                    request.get('variables'), request.get('operationName'))
                # The data file's "slowSearches" names search terms whose product searches are answered that many
                # seconds late (outside the lock, so later requests overtake them), as over a slow network.
                term = re.search(r'keyword:"([^"]*)"', request.get('query') or '')
                time.sleep(backend.data.get('slowSearches', {}).get(term.group(1), 0) if term else 0)
                return self.reply(200, reply)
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
    identity = Identity(data)
    server = ThreadingHTTPServer(('127.0.0.1', opts.port), make_handler(Backend(data), identity, Notifications(data, identity)))
    print(f'http://127.0.0.1:{server.server_address[1]}', flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main()
