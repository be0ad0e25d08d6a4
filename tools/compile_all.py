#!/usr/bin/env python3
"""Compiles every source file of src/main/java and stubs/, left-out ones too, with the build's class path.

usage: tools/compile_all.py               writes target/gaps/kotlinc.log and target/gaps/javac.log
                                          (read by ../shared/gaps) and prints the two error counts
       tools/compile_all.py --left-out    writes left-out.txt: each file that does not compile with
                                          the rest stays out, with every file that reaches one (and
                                          the gaps logs from its first round, with every file in)
Both leave out the second copies that second-copies.txt names (one path a line, # comments): a class
that stands twice, under the same name or another, where the build keeps the other copy.
Run from the project's root. It first runs Maven for the class path, R and the command-line kotlinc.
"""
import collections, glob, os, re, shutil, subprocess, sys

ROOTS = ["src/main/java", "stubs"]
R_DIR = "app/target/res/r"
OUT = "target/gaps"


def maven():
    subprocess.run(["mvn", "-q", "-B", "install", "-DskipTests", "-pl", ".,libs"], check=True)
    if subprocess.run(["mvn", "-q", "-B", "generate-sources", "-pl", "app", "-Pkotlinc"]).returncode:
        if not os.path.exists("app/target/classpath.txt"):
            sys.exit("Maven failed before the class path was written")
        print("!! Maven failed (see above): compiling against the R and class path of its last good run", flush=True)
    return open("app/target/classpath.txt").read().strip()


def second_copies():
    if not os.path.exists("second-copies.txt"):
        return set()
    return {l.split("#")[0].strip() for l in open("second-copies.txt")} - {""}


def sources():
    copies, files = second_copies(), []
    for top in ROOTS:
        for d, _, fs in os.walk(top):
            files += [os.path.join(d, f) for f in fs if f.endswith((".java", ".kt"))
                      and os.path.join(d, f) not in copies]
    return sorted(files)


def compile_files(files, classpath, tag):
    """Compiles FILES (plus R); returns (kotlinc log lines, javac log lines)."""
    work = os.path.join(OUT, tag)
    shutil.rmtree(work, ignore_errors=True)
    os.makedirs(work)
    rfiles = sorted(glob.glob(R_DIR + "/**/*.java", recursive=True))
    kt = [f for f in files if f.endswith(".kt")]
    java = [f for f in files if f.endswith(".java")] + rfiles
    klog = []
    if kt:
        klog = kotlinc(kt, java, classpath, work)
        dropped, last = set(), klog
        for _ in range(3):  # without the failing .kt files, so that javac sees the other Kotlin classes
            dropped |= {m.group(1) for m in (re.match(r"^(\S+\.kt):\d+:\d+: error:", l) for l in last) if m}
            if not last or not dropped or len(dropped) == len(kt):
                break
            last = kotlinc([f for f in kt if f not in dropped], java, classpath, work)
            last = [l for l in last if re.match(r"^\S+\.kt:\d+:\d+: error:", l)]
    with open(os.path.join(work, "javac.args"), "w") as f:
        f.write("\n".join(f for f in java if os.path.exists(f)))  # a file moved while kotlinc ran
    p = subprocess.run(["javac", "-J-Xmx8g", "-J-Xss16m", "--release", "17", "-encoding", "UTF-8", "-nowarn",
                        "-proc:none", "-implicit:none", "-XDdiags.legacy", "-Xmaxerrs", "1000000",
                        "-XDshould-stop.ifError=FLOW", "-d", os.path.join(work, "java-classes"),
                        "-cp", classpath + ":" + os.path.join(work, "kotlin-classes"),
                        "@" + os.path.join(work, "javac.args")], capture_output=True, text=True)
    return klog, (p.stdout + p.stderr).splitlines()


def kotlinc(kt, java, classpath, work):
    """Compiles the KT files (seeing the JAVA sources) into WORK/kotlin-classes; returns the log lines."""
    shutil.rmtree(os.path.join(work, "kotlin-classes"), ignore_errors=True)
    with open(os.path.join(work, "kotlinc.args"), "w") as f:
        f.write("\n".join(['-language-version', '1.9', '-api-version', '1.9', '-jvm-target', '17', '-no-stdlib',
                           '-no-reflect', '-nowarn', '-Xsuppress-version-warnings', '-cp', classpath]
                          + ['-Xplugin=' + p for p in glob.glob("app/target/kotlinc-plugins/*.jar")] + [
                              '-d', os.path.join(work, "kotlin-classes")] + kt + java))
    jars = ":".join(sorted(glob.glob("app/target/kotlinc/*.jar")))
    p = subprocess.run(["java", "-Xmx8g", "-Xss16m", "-cp", jars, "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler",
                        "@" + os.path.join(work, "kotlinc.args")], capture_output=True, text=True)
    return (p.stdout + p.stderr).splitlines()


def failing(klog, jlog):
    bad = set()
    for line in klog:
        m = re.match(r"^(\S+\.kt):\d+:\d+: error:", line)
        if m:
            bad.add(m.group(1))
    for line in jlog:
        m = re.match(r"^(\S+\.java):\d+: ", line)
        if m:
            bad.add(m.group(1))
    return bad


SKIP = re.compile(r'//[^\n]*|/\*.*?\*/|"(?:\\.|[^"\\\n])*"|\'(?:\\.|[^\'\\\n])*\'', re.S)  # comments and literals


def graph(files):
    """For each file, the files it reaches through imports, qualified names and same-package names."""
    owner, info = {}, {}
    for f in files:
        text = SKIP.sub(lambda m: "\n" * m.group(0).count("\n"), open(f, errors="replace").read())
        pk = re.search(r"^\s*package\s+([\w.]+)", text, re.M)
        pk = pk.group(1) if pk else ""
        names = {os.path.basename(f).rsplit(".", 1)[0]}
        if f.endswith(".kt"):
            names |= set(re.findall(r"^(?:[\w@()\s]*?\s)?(?:class|interface|object|typealias)\s+(\w+)", text, re.M))
            names |= set(re.findall(r"^(?:\w+\s+)*(?:fun|val|var)\s+(?:<[^>]*>\s*)?(?:[\w.]+\.)?(\w+)", text, re.M))
        for n in names:
            owner.setdefault(pk + "." + n, set()).add(f)
        info[f] = (pk, text)
    by_pkg = collections.defaultdict(set)
    for fq in owner:
        by_pkg[fq.rsplit(".", 1)[0]].add(fq.rsplit(".", 1)[1])
    reach = {}
    for f, (pk, text) in info.items():
        refs = set()
        imports = re.findall(r"^\s*import\s+(?:static\s+)?([\w.]+)(\.\*)?", text, re.M)
        words = set(re.findall(r"\b([A-Za-z_]\w*)\b", text))
        for name, star in imports:
            if star:
                refs |= {name + "." + w for w in words & by_pkg.get(name, set())}
            else:
                parts = name.split(".")
                for i in range(len(parts), 1, -1):  # a.b.C.member or a.b.C.Inner: the class that holds it
                    if ".".join(parts[:i]) in owner:
                        refs.add(".".join(parts[:i]))
                        break
        imported = {name.rsplit(".", 1)[-1] for name, star in imports if not star}  # not the same-package namesake
        nested = set(re.findall(r"\b(?:class|interface|enum|record)\s+(\w+)", text)) if f.endswith(".java") else set()
        refs |= {pk + "." + w for w in (words - imported - nested) & by_pkg.get(pk, set())}  # a nested type shadows
        for q in re.findall(r"\b((?:[a-z]\w*\.)+[A-Za-z_]\w*)", text):
            if q in owner:
                refs.add(q)
        reach[f] = {g for r in refs for g in owner.get(r, ())} - {f}
    return reach


def left_out(classpath):
    files = sources()
    reach = graph(files)
    back = collections.defaultdict(set)
    for f, gs in reach.items():
        for g in gs:
            back[g].add(f)
    out, inside, rnd = set(), list(files), 0
    while True:
        rnd += 1
        klog, jlog = compile_files(inside, classpath, "left-out")
        if rnd == 1:  # every file is in: these are the gaps logs too
            write_logs(klog, jlog)
        bad = failing(klog, jlog) - out
        print(f"round {rnd}: {len(inside)} files in, {len(bad)} with errors", flush=True)
        if len(bad) < 10:
            print("".join(f"  {l}\n" for l in klog + jlog if l.startswith(tuple(bad)))[:3000], flush=True)
        if not bad:
            break
        todo = list(bad)
        while todo:
            f = todo.pop()
            if f in out:
                continue
            out.add(f)
            todo += back[f] - out
        inside = [f for f in files if f not in out]
    with open("left-out.txt", "w") as fh:
        fh.write("".join(f + "\n" for f in sorted(out | second_copies())))
    print(f"left-out.txt: {len(out)} of {len(files)} files stay out")


def write_logs(klog, jlog):
    with open(os.path.join(OUT, "kotlinc.log"), "w") as f:
        f.write("\n".join(klog) + "\n")
    with open(os.path.join(OUT, "javac.log"), "w") as f:
        f.write("\n".join(jlog) + "\n")


def main():
    classpath = maven()
    if "--left-out" in sys.argv:
        return left_out(classpath)
    klog, jlog = compile_files(sources(), classpath, "all")
    write_logs(klog, jlog)
    kerr = sum(1 for l in klog if re.match(r"^\S+\.kt:\d+:\d+: error:", l))
    jerr = sum(1 for l in jlog if re.match(r"^\S+\.java:\d+: ", l))
    print(f"kotlinc: {kerr} errors ({OUT}/kotlinc.log)\njavac: {jerr} errors ({OUT}/javac.log)")


if __name__ == "__main__":
    main()
