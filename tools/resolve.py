#!/usr/bin/env python3
"""Resolves the app's library closure the way Gradle would (highest version wins, pins override)
and prints it as deps.tsv: group, artifact, version, type (aar|jar|pom), first requester.

Maven itself can't do this for Android libraries: their POMs name AAR dependencies without
<type>aar</type>, so Maven looks for a .jar that doesn't exist.

usage: python3 tools/resolve.py tools/roots.txt tools/pins.txt > tools/deps.tsv
roots.txt: group:artifact:version per line; pins.txt: group:artifact:version (forced version)
or group:artifact:- (left out). POMs are cached in target/pomcache."""
import concurrent.futures, os, re, sys, urllib.error, urllib.request
import xml.etree.ElementTree as ET
from packaging.version import Version, InvalidVersion

REPO = os.environ.get('MAVEN_REPO', 'https://repo.maven.apache.org/maven2')
CACHE = os.path.join(os.path.dirname(__file__), '..', 'target', 'pomcache')


def vkey(v):
    try:
        return (1, Version(v))
    except InvalidVersion:
        return (0, v)


def path(g, a, v, ext):
    return f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}.{ext}"


def fetch(url_path):
    local = os.path.join(CACHE, url_path.replace('/', '_'))
    if os.path.exists(local):
        with open(local, 'rb') as f:
            return f.read() or None
    try:
        data = urllib.request.urlopen(f'{REPO}/{url_path}', timeout=60).read()
    except urllib.error.HTTPError as e:
        if e.code != 404:
            raise
        data = b''
    os.makedirs(CACHE, exist_ok=True)
    with open(local, 'wb') as f:
        f.write(data)
    return data or None


def exists(url_path):
    local = os.path.join(CACHE, 'head_' + url_path.replace('/', '_'))
    if os.path.exists(local):
        return open(local).read() == '1'
    req = urllib.request.Request(f'{REPO}/{url_path}', method='HEAD')
    try:
        ok = urllib.request.urlopen(req, timeout=60).status == 200
    except urllib.error.HTTPError:
        ok = False
    os.makedirs(CACHE, exist_ok=True)
    with open(local, 'w') as f:
        f.write('1' if ok else '0')
    return ok


def strip_ns(root):
    for el in root.iter():
        if isinstance(el.tag, str) and '}' in el.tag:
            el.tag = el.tag.split('}', 1)[1]
    return root


class Pom:
    cache = {}

    @classmethod
    def get(cls, g, a, v):
        key = (g, a, v)
        if key not in cls.cache:
            data = fetch(path(g, a, v, 'pom'))
            cls.cache[key] = Pom(g, a, v, data) if data else None
        return cls.cache[key]

    def __init__(self, g, a, v, data):
        root = strip_ns(ET.fromstring(data))
        self.root = root
        self.packaging = (root.findtext('packaging') or 'jar').strip()
        parent = root.find('parent')
        self.parent = None
        if parent is not None:
            self.parent = Pom.get(parent.findtext('groupId').strip(), parent.findtext('artifactId').strip(),
                                  parent.findtext('version').strip())
        self.g, self.a, self.v = g, a, v
        self.props = dict(self.parent.props) if self.parent else {}
        for p in root.findall('properties/*'):
            self.props[p.tag] = (p.text or '').strip()
        self.props.update({'project.groupId': g, 'pom.groupId': g, 'groupId': g, 'project.version': v,
                           'pom.version': v, 'version': v, 'project.artifactId': a})
        if self.parent:
            self.props['project.parent.version'] = self.parent.v
            self.props['project.parent.groupId'] = self.parent.g
        self.managed = dict(self.parent.managed) if self.parent else {}
        for d in root.findall('dependencyManagement/dependencies/dependency'):
            dg, da, dv = (self.sub(d.findtext(k)) for k in ('groupId', 'artifactId', 'version'))
            if (d.findtext('scope') or '').strip() == 'import':
                bom = Pom.get(dg, da, plain(dv))
                if bom:
                    for k, val in bom.managed.items():
                        self.managed.setdefault(k, val)
            elif dv:
                self.managed[(dg, da)] = plain(dv)

    def sub(self, s):
        if s is None:
            return None
        s = s.strip()
        for _ in range(10):
            n = re.sub(r'\$\{([^}]+)\}', lambda m: self.props.get(m.group(1), m.group(0)), s)
            if n == s:
                break
            s = n
        return s

    def deps(self):
        out = []
        for d in self.root.findall('dependencies/dependency'):
            scope = (d.findtext('scope') or 'compile').strip()
            if scope not in ('compile', 'runtime') or (d.findtext('optional') or '').strip() == 'true':
                continue
            dg, da = self.sub(d.findtext('groupId')), self.sub(d.findtext('artifactId'))
            dv = self.sub(d.findtext('version')) or self.managed.get((dg, da))
            if not dv:
                print(f'# no version for {dg}:{da} in {self.g}:{self.a}:{self.v}', file=sys.stderr)
                continue
            out.append((dg, da, plain(dv)))
        return out


def plain(v):
    """'[1.7.6]' -> '1.7.6'; a range takes its lower bound, or its upper bound when there is none."""
    v = v.strip()
    if v[:1] in '[(':
        parts = [p.strip() for p in v.strip('[]()').split(',')]
        return parts[0] or parts[-1]
    return v


def kind(g, a, v, pom):
    if pom is None:
        return 'missing'
    if pom.packaging == 'aar' or (pom.packaging != 'pom' and exists(path(g, a, v, 'aar'))):
        return 'aar' if exists(path(g, a, v, 'aar')) else 'jar'
    if pom.packaging == 'pom':
        return 'pom'
    return 'jar' if exists(path(g, a, v, 'jar')) else 'pom'


def lines(name):
    return [l.strip().split(':') for l in open(name) if l.strip() and not l.startswith('#')]


def main():
    roots = lines(sys.argv[1])
    pins = {(g, a): v for g, a, v in lines(sys.argv[2])} if len(sys.argv) > 2 else {}
    best = {}
    for g, a, v in roots:
        best[(g, a)] = pins.get((g, a), v)
    pool = concurrent.futures.ThreadPoolExecutor(16)
    while True:
        changed, why, seen, frontier = False, {}, set(), [(g, a) for g, a, _ in roots]
        while frontier:
            todo = [ga for ga in frontier if ga not in seen and best[ga] != '-']
            seen.update(todo)
            poms = list(pool.map(lambda ga: Pom.get(ga[0], ga[1], best[ga]), todo))
            frontier = []
            for ga, pom in zip(todo, poms):
                if pom is None:
                    continue
                for dg, da, dv in pom.deps():
                    key = (dg, da)
                    want = pins.get(key, dv)
                    if key not in best or (key not in pins and vkey(want) > vkey(best[key])):
                        if key in seen:
                            changed = True
                        best[key] = want
                    why.setdefault(key, f'{ga[0]}:{ga[1]}')
                    frontier.append(key)
        if not changed:
            break
    rows = sorted(seen)
    kinds = list(pool.map(lambda ga: kind(ga[0], ga[1], best[ga], Pom.get(ga[0], ga[1], best[ga])), rows))
    for (g, a), k in zip(rows, kinds):
        print(f"{g}\t{a}\t{best[(g, a)]}\t{k}\t{why.get((g, a), 'root')}")


if __name__ == '__main__':
    main()
