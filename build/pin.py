#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins every resource that res/ defines and R.java names to
R.java's value (ids of layouts are declared as items first, so that they can be pinned). Lists the
resources that R.java does not name. Run from the project's root after adding resources."""
import glob, os, re, sys
import xml.etree.ElementTree as ET

RES = 'src/main/res'
r = {}
cls = None
for line in open('src/main/java/com/ixrovik/lw065/R.java'):
    m = re.match(r'\s*public static final class (\w+)', line)
    if m:
        cls = m.group(1)
    m = re.match(r'\s*public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+)', line)
    if m and cls != 'styleable':
        r.setdefault(cls, {})[m.group(1)] = m.group(2)

found = set()
ids = set()
for path in sorted(glob.glob(RES + '/*/*')):
    folder = os.path.basename(os.path.dirname(path)).split('-')[0]
    name = os.path.basename(path).split('.')[0]
    if folder == 'values':
        if os.path.basename(path) == 'public.xml':
            continue
        for el in ET.parse(path).getroot():
            n = el.get('name')
            if n is None:
                continue
            t = el.tag
            if t == 'item':
                t = el.get('type')
            elif t.endswith('array'):
                t = 'array'
            elif t == 'declare-styleable':
                for a in el.findall('attr'):
                    found.add(('attr', a.get('name')))
                continue
            found.add((t, n.replace('.', '_')))
        continue
    if folder == 'mipmap':
        folder = 'drawable'
    found.add((folder, name))
    if path.endswith('.xml'):
        ids.update(re.findall(r'@\+id/(\w+)', open(path, encoding='utf-8').read()))
for i in ids:
    found.add(('id', i))

out = ['<?xml version="1.0" encoding="utf-8"?>',
       '<!-- Written by build/pin.py: every resource pinned to its R.java value. -->', '<resources>']
missing = []
for t, n in sorted(found):
    if t == 'id' and n in r.get('id', {}):
        out.append('    <item type="id" name="%s" />' % n)
for t, n in sorted(found):
    v = r.get(t, {}).get(n)
    if v is None:
        if t != 'id':
            missing.append('%s/%s' % (t, n))
        continue
    out.append('    <public type="%s" name="%s" id="%s" />' % (t, n, v))
out.append('</resources>')
open(RES + '/values/public.xml', 'w').write('\n'.join(out) + '\n')
if missing:
    print('not in R.java (unpinned):', ' '.join(missing))
