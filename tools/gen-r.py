#!/usr/bin/env python3
"""Writes each library's <package>.R with that library's symbols (its R.txt) and the ids the app's link
gave them (the app's R.txt). AAR bytecode reads these non-final fields at run time.
usage: gen-r.py AAR_DIR APP_R_TXT OUT_DIR"""
import os, re, sys

aar_dir, app_rtxt, out = sys.argv[1:4]


def read(path):
    syms = {}
    for line in open(path):
        parts = line.split(' ', 3)
        if len(parts) == 4:
            syms[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return syms


app = read(app_rtxt)
done = set()
for aar in sorted(os.listdir(aar_dir)):
    rtxt, manifest = os.path.join(aar_dir, aar, 'R.txt'), os.path.join(aar_dir, aar, 'AndroidManifest.xml')
    if not (os.path.isfile(rtxt) and os.path.isfile(manifest)) or os.path.getsize(rtxt) == 0:
        continue
    pkg = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
    if pkg in done:
        continue
    done.add(pkg)
    lib = read(rtxt)
    # androidx.core reads ColorStateListItem_android_lStar, an attribute API 29 lacks: point it at lStar.
    if ('styleable', 'ColorStateListItem_android_lStar') in lib and ('styleable', 'ColorStateListItem_lStar') in app:
        app[('styleable', 'ColorStateListItem_android_lStar')] = app[('styleable', 'ColorStateListItem_lStar')]
    kinds = {}
    for (kind, name), (jtype, _) in lib.items():
        jtype, value = app.get((kind, name), (jtype, None))
        if value is None:
            value = '{ }' if jtype == 'int[]' else '0'
        kinds.setdefault(kind, []).append(f'    public static {jtype} {name} = {value};')
    body = ''.join(f'  public static final class {kind} {{\n' + '\n'.join(sorted(lines)) + '\n  }\n'
                   for kind, lines in sorted(kinds.items()))
    d = os.path.join(out, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, 'R.java'), 'w').write(f'package {pkg};\n\npublic final class R {{\n{body}}}\n')
