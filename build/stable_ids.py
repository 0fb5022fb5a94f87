#!/usr/bin/env python3
"""Prints aapt2's --stable-ids file (com.galnera.hykn:type/name = 0x7f......) made from the two hand-written
R classes, so that the resource table gives their names exactly their ids. Styleables are skipped; style
fields written with '_' get the '.' names that <style name> in src/main/res/values uses."""
import glob, os, re, sys

base = sys.argv[1]
java = os.path.join(base, 'src/main/java/com/galnera')
styles = set()
for f in glob.glob(os.path.join(base, 'src/main/res/values*/*.xml')):
    styles.update(re.findall(r'<style\s+name="([^"]+)"', open(f, encoding='utf-8').read()))
by_field = {s.replace('.', '_'): s for s in styles}

seen = {}
for r in ('application/R.java', 'mylibrary/R.java'):
    text = open(os.path.join(java, r), encoding='utf-8').read()
    for m in re.finditer(r'public static final class (\w+)\s*\{(.*?)\n    \}', text, re.S):
        kind, body = m.group(1), m.group(2)
        if kind == 'styleable':
            continue
        for name, value in re.findall(r'\b(\w+)\s*=\s*(\d+)\s*;', body):
            if kind == 'style':
                name = by_field.get(name, name)
            seen.setdefault((kind, name), int(value))
for (kind, name), value in sorted(seen.items(), key=lambda kv: kv[1]):
    print(f'com.galnera.hykn:{kind}/{name} = 0x{value:08x}')
