#!/usr/bin/env python3
"""Rebuilds build-excludes.txt: compiles, leaves out every source file that fails, and repeats until
the build is clean. Run from the repo root: python3 .ci/excludes.py [--reset] [extra mvn args]
--reset starts from an empty list (everything that compiles comes back in)."""
import collections, os, re, subprocess, sys

LIST = 'build-excludes.txt'
SRC = 'target/src-main/'
HEAD = ('# Files under src/main/java that do not compile yet, one Ant pattern a line; pom.xml leaves them out\n'
        '# of both kotlinc and javac. Made by .ci/excludes.py; each folder has a line naming what its files wait for.\n')
ERR = re.compile(r'(?:file://)?' + re.escape(os.path.abspath(SRC)) + r'/(\S+?\.(?:java|kt))(?::\[?\d+[,:]\d+\]?)?:?\s*(.*)')


def read():
    if not os.path.exists(LIST):
        return {}
    out, reason = {}, {}
    for line in open(LIST):
        line = line.rstrip('\n')
        if line.startswith('# ') and ': ' in line and line[2:].split(': ')[0].endswith('/'):
            reason[line[2:].split(': ')[0]] = line.split(': ', 1)[1].replace('waits on ', '')
        elif line and not line.startswith('#'):
            out[line] = None
    for f in out:
        out[f] = reason.get(os.path.dirname(f) + '/')
    return out


def what(msg):
    m = re.search(r'symbol:\s+(?:class|variable|method)\s+(\w+)', msg) or \
        re.search(r"Unresolved reference '?(\w+)", msg) or re.search(r'package ([\w.]+) does not exist', msg)
    return m.group(1) if m else msg.split(':')[0][:40]


def write(ex):
    by = collections.defaultdict(list)
    for f, why in ex.items():
        by[os.path.dirname(f) + '/'].append((f, why))
    with open(LIST, 'w') as o:
        o.write(HEAD)
        for d in sorted(by):
            reasons = collections.Counter()
            for f, why in by[d]:
                for w in (why or '').split(', '):
                    if w:
                        reasons[w] += 1
            o.write('# %s: waits on %s\n' % (d, ', '.join(w for w, _ in reasons.most_common(6)) or 'earlier errors'))
            for f, _ in sorted(by[d]):
                o.write(f + '\n')


def main():
    args = [a for a in sys.argv[1:] if a != '--reset']
    ex = {} if '--reset' in sys.argv else read()
    for round in range(1, 200):
        write(ex)
        run = subprocess.run(['mvn', '-B', 'compile'] + args, capture_output=True, text=True)
        log = run.stdout
        open('target/excludes-last.log', 'w').write(log)
        bad = collections.defaultdict(collections.Counter)
        last = None
        for line in log.split('\n'):
            if last and 'symbol:' in line:
                bad[last][what(line)] += 1
                last = None
            if '[ERROR]' not in line and not line.startswith('e: '):
                continue
            m = ERR.search(line)
            if m:
                last = m.group(1) if 'cannot find symbol' in m.group(2) else None
                if not last:
                    bad[m.group(1)][what(m.group(2))] += 1
        new = {f: ', '.join(w for w, _ in c.most_common(3)) for f, c in bad.items() if f not in ex}
        print('round %d: %d new, %d excluded' % (round, len(new), len(ex) + len(new)), flush=True)
        if not new:
            if run.returncode != 0 and 'BUILD FAILURE' not in log:
                print('maven stopped without a result (out of memory?): trying again', flush=True)
                continue
            if run.returncode != 0:
                sys.exit('build fails with no file to leave out: see target/excludes-last.log')
            return
        ex.update(new)


if __name__ == "__main__":
    main()
