"""Writes an R class for each AAR with resources (its own R.txt symbols, values from the linked R.txt) and a
full R for each extra package named on the command line."""
import os
import re
import sys

r_txt, out, aars, extra = sys.argv[1], sys.argv[2], sys.argv[3], sys.argv[4:]


def read(path):
    table = {}
    for line in open(path, encoding="utf-8"):
        parts = line.split(None, 3)
        if len(parts) == 4:
            table[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return table


def write(package, table, names):
    kinds = {}
    for key in names:
        if key in table:
            kinds.setdefault(key[0], []).append(key)
    path = os.path.join(out, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w", encoding="utf-8") as f:
        f.write(f"package {package};\n\npublic final class R {{\n")
        for kind, keys in sorted(kinds.items()):
            f.write(f"  public static final class {kind} {{\n")
            for key in sorted(keys):
                jtype, value = table[key]
                value = "{ " + value.strip("{} ") + " }" if jtype == "int[]" else value
                f.write(f"    public static final {jtype} {key[1]} = {value};\n")
            f.write("  }\n")
        f.write("}\n")


final = read(r_txt)
for name in sorted(os.listdir(aars)):
    d = os.path.join(aars, name)
    manifest, symbols = os.path.join(d, "AndroidManifest.xml"), os.path.join(d, "R.txt")
    if not (os.path.isfile(manifest) and os.path.isfile(symbols)) or os.path.getsize(symbols) == 0:
        continue
    package = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read()).group(1)
    write(package, final, read(symbols).keys())
for package in extra:
    write(package, final, final.keys())
