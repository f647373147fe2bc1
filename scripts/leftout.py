#!/usr/bin/env python3
"""Compiles the whole tree (src/main/java, stubs, R) with javac and prints each error, grouped by file.
  python3 scripts/leftout.py [PATH-PART ...]   errors of the files whose path holds one of the parts
  python3 scripts/leftout.py --update          also writes into pom.xml the files still left out of the build:
                                               those that fail, and those that need them, until the rest compiles
Needs one `mvn generate-sources` first (for target/cp.txt, made here if missing, and the AARs' classes)."""
import glob, os, re, shutil, subprocess, sys, tempfile

def javac(files, tmp):
    cp = open('target/cp.txt').read().strip() + ':target/aar-classes'
    with open(os.path.join(tmp, 'files'), 'w') as f:
        f.write('\n'.join(files))
    out = subprocess.run(['javac', '-d', os.path.join(tmp, 'out'), '-cp', cp, '-encoding', 'UTF-8', '-nowarn', '-proc:none',
                          '-source', '8', '-target', '8', '-Xmaxerrs', '100000', '-Xlint:none', '@' + os.path.join(tmp, 'files')],
                         capture_output=True, text=True).stderr
    errs = {}
    for m in re.finditer(r'^(\S+\.java):(\d+): error: (.*)\n(?:.*\n){2}(?:\s+(symbol:.*)\n)?', out, re.M):
        errs.setdefault(os.path.relpath(m.group(1)), []).append('%s: %s %s' % (m.group(2), m.group(3), m.group(4) or ''))
    return errs, out

def main():
    if not os.path.exists('target/cp.txt'):
        subprocess.run(['mvn', '-q', 'dependency:build-classpath', '-Dmdep.includeScope=compile', '-Dmdep.outputFile=target/cp.txt'], check=True)
    tmp = tempfile.mkdtemp()
    # aapt runs on a copy of res; a file it can't read is dropped from the copy (and named) so the rest still checks.
    res = os.path.join(tmp, 'res')
    shutil.copytree('src/main/res', res)
    for attempt in range(100):
        a = subprocess.run(['bash', 'scripts/aapt.sh', os.path.join(tmp, 'r')], capture_output=True, text=True, env=dict(os.environ, RES=res))
        bad = re.search(r'^(%s/\S+?\.xml):\d+: error: .*$' % re.escape(res), a.stderr, re.M)
        if not a.returncode or not bad:
            break
        print('RES ERROR, left out of this check: ' + bad.group(0).replace(res, 'src/main/res'))
        os.remove(bad.group(1))
    if a.returncode:
        sys.exit('aapt failed:\n' + a.stdout[-3000:] + a.stderr[-3000:])
    r = glob.glob(os.path.join(tmp, 'r', '**', '*.java'), recursive=True)
    own = sorted(glob.glob('src/main/java/**/*.java', recursive=True))
    stubs = sorted(glob.glob('stubs/**/*.java', recursive=True))
    update = '--update' in sys.argv
    parts = [a for a in sys.argv[1:] if not a.startswith('--')]
    errs, raw = javac(r + stubs + own, tmp)
    for f in sorted(errs):
        if not parts or any(p in f for p in parts):
            print('== %s (%d)' % (f, len(errs[f])))
            for e in errs[f]:
                print('   ' + e)
    print('%d files with errors, %d errors' % (len(errs), sum(len(v) for v in errs.values())))
    if not update:
        return
    out = set(f for f in errs if f.startswith('src/main/java/'))
    if any(not f.startswith('src/main/java/') for f in errs):
        sys.exit('stubs or R fail to compile: mend them first')
    while errs:
        errs, raw = javac(r + stubs + [f for f in own if f not in out], tmp)
        if any(not f.startswith('src/main/java/') for f in errs):
            sys.exit('stubs or R fail without the left-out files:\n' + raw[:3000])
        out |= set(errs)
        print('left out: %d' % len(out))
    pom = open('pom.xml', encoding='utf-8').read()
    lines = ''.join('            <exclude>%s</exclude>\n' % f[len('src/main/java/'):] for f in sorted(out))
    pom = re.sub(r'(<!-- LEFT-OUT-BEGIN -->\n).*?(\s*<!-- LEFT-OUT-END -->)', lambda m: m.group(1) + lines.rstrip('\n') + m.group(2), pom, flags=re.S)
    open('pom.xml', 'w', encoding='utf-8').write(pom)
    print('%d of %d files left out' % (len(out), len(own)))

main()
