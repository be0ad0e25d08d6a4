#!/usr/bin/env python3
"""Lays out the sources that the build compiles: every file under src/main/java and stubs/ but those
named in left-out.txt, as links under OUT/main and OUT/stubs.
usage: sources.py ROOT OUT
"""
import os, shutil, sys

root, out = (os.path.abspath(a) for a in sys.argv[1:3])
left_out = set()
if os.path.exists(os.path.join(root, "left-out.txt")):
    left_out = {l.strip() for l in open(os.path.join(root, "left-out.txt")) if l.strip() and not l.startswith("#")}
shutil.rmtree(out, ignore_errors=True)
for name, top in (("main", "src/main/java"), ("stubs", "stubs")):
    os.makedirs(os.path.join(out, name), exist_ok=True)
    for d, _, files in os.walk(os.path.join(root, top)):
        for f in files:
            path = os.path.relpath(os.path.join(d, f), root)
            if f.endswith((".java", ".kt")) and path not in left_out:
                link = os.path.join(out, name, os.path.relpath(path, top))
                os.makedirs(os.path.dirname(link), exist_ok=True)
                os.symlink(os.path.join(root, path), link)
