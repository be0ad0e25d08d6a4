#!/usr/bin/env python3
"""Unpacks the Android libraries (AARs) that Maven copied into libs/target/aar-files.

Each AAR's classes.jar (and the jars under its libs/) are merged into libs/target/classes, so that
the libs module's jar carries them; its res/ folder and AndroidManifest.xml go to
libs/target/aars/NAME/, where tools/aapt.sh hands them to aapt.
usage: unpack_aars.py AAR_DIR OUT_AARS OUT_CLASSES
"""
import io, os, re, sys, zipfile


def for_aapt1(text):
    """Writes aapt2's shorthands in the forms that aapt (v1) reads."""
    text = re.sub(r"<id name=(\"[^\"]*\")\s*/>", r'<item type="id" name=\1/>', text)
    # a framework attr is only referenced in a styleable: its format is the framework's
    return re.sub(r'(<attr\b[^>]*?)\s+format="[^"]*"([^>]*\bname="android:)', r"\1\2",
                  re.sub(r'(<attr\b[^>]*\bname="android:[^"]*")\s+format="[^"]*"', r"\1", text))

src, out_aars, out_classes = sys.argv[1:4]
for name in sorted(os.listdir(src)):
    if not name.endswith(".aar"):
        continue
    dest = os.path.join(out_aars, name[:-4])
    with zipfile.ZipFile(os.path.join(src, name)) as aar:
        for entry in aar.namelist():
            if entry.startswith("res/values") and entry.endswith(".xml"):
                os.makedirs(os.path.dirname(os.path.join(dest, entry)), exist_ok=True)
                with open(os.path.join(dest, entry), "w", encoding="utf-8") as f:
                    f.write(for_aapt1(aar.read(entry).decode("utf-8")))
            elif entry.startswith("res/layout") and entry.endswith(".xml"):
                # aapt (v1) takes no reference to an id that a later line of the layout declares
                os.makedirs(os.path.dirname(os.path.join(dest, entry)), exist_ok=True)
                with open(os.path.join(dest, entry), "w", encoding="utf-8") as f:
                    f.write(aar.read(entry).decode("utf-8").replace('"@id/', '"@+id/'))
            elif entry.startswith("res/") or entry == "AndroidManifest.xml":
                aar.extract(entry, dest)
            elif entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                with zipfile.ZipFile(io.BytesIO(aar.read(entry))) as jar:
                    for member in jar.namelist():
                        if not member.startswith("META-INF/") and not member.endswith("/"):
                            jar.extract(member, out_classes)
