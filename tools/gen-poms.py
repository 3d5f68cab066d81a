#!/usr/bin/env python3
"""Writes the library lists of android-deps/pom.xml (every aar row of tools/deps.tsv) and app/pom.xml
(every jar row) between their 'generated' markers. Each entry excludes its own dependencies, so the
class path is exactly the resolved closure.   usage: python3 tools/gen-poms.py"""
import os, re

top = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
rows = [l.rstrip('\n').split('\t') for l in open(os.path.join(top, 'tools', 'deps.tsv')) if l.strip()]


def entry(g, a, v, t, indent):
    typ = '<type>aar</type>' if t == 'aar' else ''
    return (f'{indent}<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{typ}'
            f'<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')


def fill(name, kind):
    file = os.path.join(top, name)
    text = open(file).read()
    m = re.search(r'\n([ \t]*)<!-- generated: begin[^\n]*\n', text)
    indent = m.group(1)
    body = '\n'.join(entry(g, a, v, t, indent) for g, a, v, t, _ in rows if t == kind)
    text = re.sub(r'(<!-- generated: begin[^\n]*\n).*?([ \t]*<!-- generated: end)',
                  lambda mm: mm.group(1) + body + '\n' + mm.group(2), text, flags=re.S)
    open(file, 'w').write(text)


fill('android-deps/pom.xml', 'aar')
fill('app/pom.xml', 'jar')
