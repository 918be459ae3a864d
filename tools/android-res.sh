#!/usr/bin/env bash
# Links the app's resources with Debian's aapt (v1) against the framework's resources, writes
# R.java for the app and for each library package, the resources APK Robolectric reads, and
# unpacks the classes of every AAR onto the class path (javac keeps only one -classpath).
# Called by Maven in generate-sources:  bash tools/android-res.sh <framework-res.apk>
set -euo pipefail
FRAMEWORK=$1
T=target/android
GEN=target/generated-sources/aapt
mkdir -p "$T" "$GEN" target/classes target/test-classes

if [ -f "$T/stamp" ] && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml tools/android-res.sh -newer "$T/stamp" 2>/dev/null | head -1)" ] \
   && [ "$(cat "$T/aars-main.txt" "$T/aars-test.txt")" = "$(cat "$T/stamp")" ] && [ -f "$GEN/pro/valretor/ValreTorPro/R.java" ] \
   && [ -d target/classes/androidx ]; then
  exit 0
fi

split() { tr ':' '\n' < "$1"; echo; }
rm -rf "$T/aar" && mkdir -p "$T/aar"
RES_ARGS=()
i=0
while IFS= read -r aar; do
  [ -n "$aar" ] || continue
  i=$((i+1)); d="$T/aar/$i"; mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d target/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d target/classes; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt2-only forms that aapt1 rejects, rewritten with the same meaning.
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"\s*/>#<attr name="\1"/>#g' {} +
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i -e 's#="@id/#="@+id/#g' {} +
    RES_ARGS+=(-S "$d/res")
  fi
done < <(split "$T/aars-main.txt")

# Test-only AARs (androidx.test): their classes go to the test class path.
while IFS= read -r aar; do
  [ -n "$aar" ] || continue
  grep -qF "$aar" "$T/aars-main.txt" && continue
  d="$T/aar/t$(basename "$aar")"; mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d target/test-classes
done < <(split "$T/aars-test.txt")

ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
rm -rf "$GEN" && mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
  "${ASSETS[@]}" -I "$FRAMEWORK" -J "$GEN" -F "$T/resources.ap_" --output-text-symbols "$T"

# One R per library package, holding that AAR's symbols with the app's values.
python3 - "$T" "$GEN" <<'EOF'
import os, re, sys, glob
T, GEN = sys.argv[1], sys.argv[2]
vals = {}
for line in open(os.path.join(T, "R.txt")):
    p = line.split(" ", 3)
    vals[(p[1], p[2])] = (p[0], p[3].strip())
done = {"pro.valretor.ValreTorPro"}
for d in sorted(glob.glob(os.path.join(T, "aar", "*"))):
    man, rtxt = os.path.join(d, "AndroidManifest.xml"), os.path.join(d, "R.txt")
    if not (os.path.exists(man) and os.path.exists(rtxt)):
        continue
    m = re.search(r'package="([^"]+)"', open(man).read())
    if not m or m.group(1) in done:
        continue
    pkg = m.group(1); done.add(pkg)
    classes = {}
    for line in open(rtxt):
        p = line.split(" ", 3)
        if len(p) < 4 or (p[1], p[2]) not in vals:
            continue
        typ, val = vals[(p[1], p[2])]
        classes.setdefault(p[1], []).append("    public static final %s %s = %s;" % (typ, p[2], val))
    out = ["package %s;" % pkg, "public final class R {"]
    for c, lines in classes.items():
        out += ["  public static final class %s {" % c] + lines + ["  }"]
    out.append("}")
    path = os.path.join(GEN, *pkg.split("."))
    os.makedirs(path, exist_ok=True)
    open(os.path.join(path, "R.java"), "w").write("\n".join(out) + "\n")
EOF
cat "$T/aars-main.txt" "$T/aars-test.txt" > "$T/stamp"
