#!/usr/bin/env python3
"""Adds to src/main/res a plain value for each string, colour, dimen, style and anim that the Java code
names (R.x.name) and res lacks, and a placeholder image (one solid shape) for each drawable and mipmap.
Names already defined stay as they are. Run from the project's root: python3 scripts/genres.py"""
import glob, hashlib, os, re, struct, zlib

RES = 'src/main/res'
refs = {}
for f in glob.glob('src/main/java/**/*.java', recursive=True) + glob.glob('stubs/**/*.java', recursive=True):
    for m in re.finditer(r'(?<!android\.)(?<!\w)R\.(string|color|dimen|style|anim|drawable|mipmap)\.(\w+)', open(f, encoding='utf-8', errors='replace').read()):
        refs.setdefault(m.group(1), set()).add(m.group(2))
    for m in re.finditer(r'getIdentifier\(\s*"(\w+)"\s*,\s*"(drawable|mipmap)"', open(f, encoding='utf-8', errors='replace').read()):
        refs.setdefault(m.group(2), set()).add(m.group(1))
refs.setdefault('mipmap', set()).add('ic_launcher')

have = {}
for f in glob.glob(RES + '/values*/*.xml'):
    for m in re.finditer(r'<(string|color|dimen|style|item|string-array|array)\s+name="([\w.]+)"(?:\s+type="(\w+)")?', open(f, encoding='utf-8').read()):
        t = m.group(3) or m.group(1)
        have.setdefault(t, set()).add(m.group(2).replace('.', '_'))
for f in glob.glob(RES + '/*/*'):
    d = os.path.basename(os.path.dirname(f)).split('-')[0]
    have.setdefault(d, set()).add(os.path.basename(f).split('.')[0])

def h(name, lo=0x30, hi=0xd0):
    b = hashlib.md5(name.encode()).digest()
    return tuple(lo + b[i] * (hi - lo) // 255 for i in range(3))

NAMED = {'white': 'FFFFFF', 'whites': 'FFFFFF', 'background_white': 'FFFFFF', 'red': 'E53935', 'Yellow': 'FBC02D',
         'gray': '999999', 'graycs': 'CCCCCC', 'hintColor': 'AAAAAA', 'transparent': '00000000', 'trans': '00000000',
         'no_color': '00000000', 'not_background': '00000000', 'colorTitleBar': '2F80ED', 'colorblue': '2F80ED',
         'Black_Important_text_title': '333333', 'background_all': 'F2F2F2', 'bg_color_gray': 'F2F2F2'}
def colour(name):
    if name in NAMED: return '#' + NAMED[name]
    n = name.lower()
    for k, v in (('black', '333333'), ('white', 'FFFFFF'), ('red', 'E53935'), ('orange', 'FB8C00'), ('yellow', 'FBC02D'),
                 ('blue', '2F80ED'), ('bule', '2F80ED'), ('gray', 'DDDDDD'), ('grey', '999999'), ('alpha', '80000000'), ('trans', '00000000')):
        if k in n: return '#' + v
    return '#%02X%02X%02X' % h(name)

def png(path, rgb, size=24):
    row = b'\0' + bytes(rgb) * size
    raw = zlib.compress(row * size)
    def chunk(t, d): return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    with open(path, 'wb') as f:
        f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0)) + chunk(b'IDAT', raw) + chunk(b'IEND', b''))

def add_values(fname, lines):
    if not lines: return
    path = os.path.join(RES, 'values', fname)
    old = open(path, encoding='utf-8').read() if os.path.exists(path) else '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n</resources>\n'
    open(path, 'w', encoding='utf-8').write(old.replace('</resources>', ''.join('    %s\n' % l for l in lines) + '</resources>'))

os.makedirs(os.path.join(RES, 'values'), exist_ok=True)
missing = lambda t: sorted(refs.get(t, set()) - have.get(t, set()))
add_values('strings.xml', ['<string name="%s">%s</string>' % (n, n.replace('_', ' ')) for n in missing('string')])
add_values('colors.xml', ['<color name="%s">%s</color>' % (n, colour(n)) for n in missing('color')])
add_values('dimens.xml', ['<dimen name="%s">%s</dimen>' % (n, '48dp' if 'height' in n or n.endswith('_h') else '16dp') for n in missing('dimen')])
add_values('styles.xml', ['<style name="%s" parent="@android:style/Theme.Dialog"><item name="android:windowNoTitle">true</item></style>' % n for n in missing('style')])
for n in missing('anim'):
    os.makedirs(os.path.join(RES, 'anim'), exist_ok=True)
    open(os.path.join(RES, 'anim', n + '.xml'), 'w').write('<?xml version="1.0" encoding="utf-8"?>\n<alpha xmlns:android="http://schemas.android.com/apk/res/android" android:duration="200" android:fromAlpha="%s" android:toAlpha="%s"/>\n' % (('0.0', '1.0') if 'enter' in n or 'in' in n else ('1.0', '0.0')))
for t in ('drawable', 'mipmap'):
    for n in missing(t):
        os.makedirs(os.path.join(RES, t), exist_ok=True)
        if n in ('transparent',):
            open(os.path.join(RES, t, n + '.xml'), 'w').write('<?xml version="1.0" encoding="utf-8"?>\n<color xmlns:android="http://schemas.android.com/apk/res/android" android:color="#00000000"/>\n')
        elif t == 'drawable' and ('anim' in n and 'ani_' not in n):
            a, b = h(n), h(n + 'on')
            open(os.path.join(RES, t, n + '.xml'), 'w').write(
                '<?xml version="1.0" encoding="utf-8"?>\n<animation-list xmlns:android="http://schemas.android.com/apk/res/android">\n'
                '    <item android:duration="300"><color android:color="#%02X%02X%02X"/></item>\n'
                '    <item android:duration="300"><color android:color="#%02X%02X%02X"/></item>\n</animation-list>\n' % (a + b))
        elif t == 'drawable' and re.match(r'(shape_|munifame|round|circle_|lablecontentbk|approvaldetails_btn_|decobtnbk)', n):
            open(os.path.join(RES, t, n + '.xml'), 'w').write(
                '<?xml version="1.0" encoding="utf-8"?>\n<shape xmlns:android="http://schemas.android.com/apk/res/android" android:shape="%s">\n'
                '    <solid android:color="%s"/>\n    <corners android:radius="4dp"/>\n</shape>\n' % ('oval' if 'oval' in n or 'circle' in n else 'rectangle', colour(n)))
        elif 'selector' in n:
            a, b = h(n), h(n + 'on')
            open(os.path.join(RES, t, n + '.xml'), 'w').write(
                '<?xml version="1.0" encoding="utf-8"?>\n<selector xmlns:android="http://schemas.android.com/apk/res/android">\n'
                '    <item android:state_checked="true"><color android:color="#%02X%02X%02X"/></item>\n'
                '    <item android:state_selected="true"><color android:color="#%02X%02X%02X"/></item>\n'
                '    <item android:state_pressed="true"><color android:color="#%02X%02X%02X"/></item>\n'
                '    <item><color android:color="#%02X%02X%02X"/></item>\n</selector>\n' % (b + b + b + a))
        else:
            png(os.path.join(RES, t, n + '.png'), h(n))
