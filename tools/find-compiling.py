#!/usr/bin/env python3
"""Finds the files of src/main/java that compile now: compiles app/ (Kotlin, then javac), adds every file
with an error to excluded-sources.txt, and repeats until the build compiles. Run it after android-deps is
installed. With --retry, it first takes the list off (all files, or those matching the given prefixes) to
see which now compile.   usage: python3 tools/find-compiling.py [--retry [PREFIX ...]]"""
import os, re, subprocess, sys

top = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
listing = os.path.join(top, 'excluded-sources.txt')
head = [l for l in open(listing) if l.startswith('#')]
excluded = {l.strip() for l in open(listing) if l.strip() and not l.startswith('#')}
if '--retry' in sys.argv:
    prefixes = sys.argv[sys.argv.index('--retry') + 1:]
    excluded = {f for f in excluded if prefixes and not any(f.startswith(p) for p in prefixes)}
err = re.compile(r'^\[ERROR\] (?:file://)?/\S*?/target/staged-src/([^:]+\.(?:kt|java)):')
while True:
    with open(listing, 'w') as f:
        f.writelines(head + [p + '\n' for p in sorted(excluded)])
    out = subprocess.run(['mvn', '-B', '-o', 'compile'], cwd=os.path.join(top, 'app'),
                         capture_output=True, text=True).stdout
    bad = {m.group(1) for line in out.splitlines() for m in [err.match(line)] if m}
    print(f'{len(excluded)} left out, {len(bad)} more with errors', flush=True)
    if not bad:
        if 'BUILD SUCCESS' not in out:
            print(out[-3000:])
            sys.exit(1)
        break
    excluded |= bad
