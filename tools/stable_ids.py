"""Writes aapt2 --stable-ids lines from the committed R.java files, so each resource keeps its committed id."""
import os
import re
import sys

pkg, root = sys.argv[1], sys.argv[2]
ids = {}
for d, _, files in os.walk(root):
    if "R.java" not in files:
        continue
    kind = None
    for line in open(os.path.join(d, "R.java"), encoding="utf-8"):
        m = re.search(r"static final class (\w+)", line)
        if m:
            kind = m.group(1)
            continue
        m = re.search(r"static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;", line)
        if m and kind and kind != "styleable":
            ids.setdefault((kind, m.group(1)), int(m.group(2), 0))
seen = {}
for (kind, name), value in sorted(ids.items()):
    if value in seen:
        print(f"stable id 0x{value:08x} given to {seen[value]} and {kind}/{name}; keeping the first", file=sys.stderr)
        continue
    seen[value] = f"{kind}/{name}"
    print(f"{pkg}:{kind}/{name} = 0x{value:08x}")
