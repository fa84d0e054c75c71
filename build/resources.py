#!/usr/bin/env python3
"""Build step: unpacks the aars that Maven copied to target/aars, puts their classes
into target/classes, makes their res readable for Debian's aapt 1, and runs one
`aapt package` over the app's and the libraries' res. Writes R.java for every
package to target/generated-sources/r, the resource apk to target/resources.ap_,
and the Robolectric test config that points at them."""
import os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = sys.argv[1]
ANDROID_JAR = sys.argv[2]
ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
AARS, UNPACKED, LIBRES = (os.path.join(TARGET, d) for d in ("aars", "aar", "aar-res"))
CLASSES = os.path.join(TARGET, "classes")
GEN = os.path.join(TARGET, "generated-sources", "r")
APP_RES = os.path.join(ROOT, "src", "main", "res")
MANIFEST = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")


def framework_attrs():
    out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r"spec resource 0x[0-9a-f]+ android:attr/(\w+)", out))


def values_texts(resdirs):
    """The text of every file in the libraries' values folders."""
    for _, res in resdirs:
        for folder in os.listdir(res):
            if folder.startswith("values"):
                for f in os.listdir(os.path.join(res, folder)):
                    yield open(os.path.join(res, folder, f), encoding="utf-8").read()


def newer_styleable_attrs(resdirs, attrs):
    """The android: attrs newer than framework-res that the libraries' styleables name."""
    dropped = {}
    for text in values_texts(resdirs):
        for name, body in re.findall(r'<declare-styleable name="(\w+)"[^>]*>(.*?)</declare-styleable>', text, re.S):
            for attr in re.findall(r'<attr (?:format="[^"]*" )?name="android:(\w+)"', body):
                if attr not in attrs:
                    dropped.setdefault(name, set()).add(attr)
    return dropped


def add_newer_attrs(dropped):
    """aapt can't know those attrs, but the libraries read their R.styleable indexes (e.g.
    ColorStateListItem_android_lStar): put them back into every R with the runtime's ids."""
    out = subprocess.run(["javap", "-constants", "-cp", ANDROID_JAR, "android.R$attr"],
                         capture_output=True, text=True).stdout
    ids = {n: int(v) for n, v in re.findall(r"int (\w+) = (-?\d+);", out)}
    for root, _, files in os.walk(GEN):
        if "R.java" not in files:
            continue
        path = os.path.join(root, "R.java")
        text = open(path, encoding="utf-8").read()
        for name, extra in dropped.items():
            extra = [a for a in extra if a in ids]
            m = re.search(r"public static final int\[\] %s = \{([^}]*)\};" % name, text)
            if not m or not extra:
                continue
            end = text.find("public static final int[]", m.end())
            end = len(text) if end < 0 else end
            section = text[m.end():end]
            old = [int(x, 16) for x in re.findall(r"0x[0-9a-f]+", m.group(1))]
            fields = {f: old[int(i)] for f, i in re.findall(r"public static final int %s_(\w+) = (\d+);" % name, section)}
            for a in extra:
                fields.setdefault("android_" + a, ids[a])
            new = sorted(set(old) | set(fields.values()))
            section = re.sub(r"public static final int %s_(\w+) = (\d+);\n" % name, "", section)
            section = "".join("        public static final int %s_%s = %d;\n" % (name, f, new.index(v))
                              for f, v in fields.items()) + section
            array = "public static final int[] %s = {\n            %s\n        };\n" % (
                name, ", ".join("0x%08x" % v for v in new))
            text = text[:m.start()] + array + section + text[end:]
        open(path, "w", encoding="utf-8").write(text)


def unpack():
    packages, resdirs = [], []
    for name in sorted(os.listdir(AARS)):
        if not name.endswith(".aar"):
            continue
        dest = os.path.join(UNPACKED, name[:-4])
        if not os.path.isdir(dest):
            with zipfile.ZipFile(os.path.join(AARS, name)) as z:
                z.extractall(dest)
        libs = os.path.join(dest, "libs")
        jars = [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")] if os.path.isdir(libs) else []
        for jar in [os.path.join(dest, "classes.jar")] + jars:
            if os.path.isfile(jar):
                with zipfile.ZipFile(jar) as z:
                    for entry in z.namelist():
                        if entry.endswith(".class") and not os.path.exists(os.path.join(CLASSES, entry)):
                            z.extract(entry, CLASSES)
        manifest = open(os.path.join(dest, "AndroidManifest.xml"), encoding="utf-8").read()
        packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
        res = os.path.join(dest, "res")
        if os.path.isdir(res) and os.listdir(res):
            resdirs.append((name[:-4], res))
    return packages, resdirs


def too_new(folder):
    m = re.search(r"-v(\d+)$", folder)
    return m is not None and int(m.group(1)) >= 30


def rewrite(resdirs, attrs):
    macros = {}
    for text in values_texts(resdirs):
        macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))

    def drop_unknown_android(text):
        text = re.sub(r'\s+android:(\w+)="[^"]*"',
                      lambda m: m.group(0) if m.group(1) in attrs else "", text)
        text = re.sub(r'<item name="android:(\w+)"[^>]*?(/>|>.*?</item>)',
                      lambda m: m.group(0) if m.group(1) in attrs else "", text, flags=re.S)
        text = re.sub(r'<attr name="android:(\w+)"[^>]*?(/>|>.*?</attr>)',
                      lambda m: m.group(0) if m.group(1) in attrs else "", text, flags=re.S)
        return text

    dirs = []
    for name, res in resdirs:
        out = os.path.join(LIBRES, name)
        dirs.append(out)
        if os.path.isdir(out):
            continue
        for folder in os.listdir(res):
            if too_new(folder):
                continue
            os.makedirs(os.path.join(out, folder))
            for f in os.listdir(os.path.join(res, folder)):
                src, dst = os.path.join(res, folder, f), os.path.join(out, folder, f)
                if not f.endswith(".xml"):
                    shutil.copy(src, dst)
                    continue
                text = open(src, encoding="utf-8").read()
                text = re.sub(r"@macro/(\w+)", lambda m: macros[m.group(1)], text)
                if folder.startswith("values"):
                    text = re.sub(r'<macro name="[^"]+">[^<]*</macro>', "", text)
                    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
                    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
                    text = re.sub(r'<attr format="[^"]*" (name="android:\w+")', r"<attr \1", text)
                    text = re.sub(r'(<attr name="android:\w+")\s+format="[^"]*"', r"\1", text)
                else:
                    text = text.replace('"@id/', '"@+id/')
                text = drop_unknown_android(text)
                open(dst, "w", encoding="utf-8").write(text)
    return dirs


def main():
    os.makedirs(CLASSES, exist_ok=True)
    packages, resdirs = unpack()
    attrs = framework_attrs()
    libdirs = rewrite(resdirs, attrs)
    os.makedirs(GEN, exist_ok=True)
    apk = os.path.join(TARGET, "resources.ap_")
    extra = sorted(set(p for p in packages if p != "ru.seldaren.android.notes"))
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", MANIFEST, "-I", FRAMEWORK, "-J", GEN, "-F", apk,
           "--extra-packages", ":".join(extra), "-S", APP_RES]
    for d in libdirs:
        cmd += ["-S", d]
    if subprocess.run(cmd).returncode:
        sys.exit("aapt failed")
    add_newer_attrs(newer_styleable_attrs(resdirs, attrs))
    tools = os.path.join(CLASSES, "com", "android", "tools")
    os.makedirs(tools, exist_ok=True)
    with open(os.path.join(tools, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                % (MANIFEST, apk, "ru.seldaren.android.notes"))


main()
