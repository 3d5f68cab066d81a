#!/usr/bin/env python3
"""Copies each unpacked AAR's res/ into OUT/<aar>/res so that Debian's aapt2 links it against the
API-29 framework-res.apk:
- drops resource folders qualified -v30 and higher;
- inlines @macro/x references (aapt2 2.19 doesn't know <macro>) and drops the <macro> elements;
- drops android:X attributes, styleable entries and style items that API 29 doesn't make public.
usage: fix-res.py framework-res.apk AAR_DIR OUT"""
import os, re, shutil, subprocess, sys

fw, aar_dir, out = sys.argv[1:4]
public = {}
dump = subprocess.run(['aapt', 'dump', 'resources', fw], capture_output=True, text=True).stdout
for m in re.finditer(r'spec resource 0x[0-9a-f]+ android:(\w+)/(\w+): flags=0x40000000', dump):
    public.setdefault(m.group(1), set()).add(m.group(2))


def known(typ, name):
    return name in public.get(typ, ())


def drop_unknown(text):
    # <attr name="android:X"/> and <attr name="android:X" format=".."/> inside declare-styleable
    text = re.sub(r'\s*<attr name="android:(\w+)"[^>]*/>',
                  lambda m: m.group(0) if known('attr', m.group(1)) else '', text)
    # <item name="android:X">...</item>
    text = re.sub(r'\s*<item name="android:(\w+)"[^>]*>[^<]*</item>',
                  lambda m: m.group(0) if known('attr', m.group(1)) else '', text)
    # items whose value is a framework resource that API 29 lacks
    text = re.sub(r'\s*<item [^>]*>\s*[@?]android:(?:(\w+)/)?(\w+)\s*</item>',
                  lambda m: m.group(0) if known(m.group(1) or 'attr', m.group(2)) else '', text)
    # android:X="..." attributes in layouts, drawables and colors
    text = re.sub(r'\s+android:(\w+)="[^"]*"',
                  lambda m: m.group(0) if known('attr', m.group(1)) else '', text)
    return text


for aar in sorted(os.listdir(aar_dir)):
    res = os.path.join(aar_dir, aar, 'res')
    if not os.path.isdir(res) or not os.listdir(res):
        continue
    dest = os.path.join(out, aar, 'res')
    macros = {}
    for sub in os.listdir(res):
        if sub.startswith('values'):
            for f in os.listdir(os.path.join(res, sub)):
                text = open(os.path.join(res, sub, f), encoding='utf-8').read()
                for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                    macros[m.group(1)] = m.group(2).strip()
    for sub in os.listdir(res):
        v = re.search(r'-v(\d+)(-|$)', sub)
        if v and int(v.group(1)) >= 30:
            continue
        os.makedirs(os.path.join(dest, sub), exist_ok=True)
        for f in os.listdir(os.path.join(res, sub)):
            src, dst = os.path.join(res, sub, f), os.path.join(dest, sub, f)
            if not f.endswith('.xml'):
                shutil.copyfile(src, dst)
                continue
            text = open(src, encoding='utf-8').read()
            text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
            for _ in range(3):
                text = re.sub(r'@macro/(\w+)', lambda m: macros.get(m.group(1), m.group(0)), text)
            open(dst, 'w', encoding='utf-8').write(drop_unknown(text))
