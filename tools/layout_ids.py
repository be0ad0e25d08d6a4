#!/usr/bin/env python3
"""Lists each view id that a built class looks up and its layouts lack.

For every built source file (src/main/java and stubs/, less left-out.txt) that names layouts
(R.layout.X, or a holder constant set to one), each id it looks up (findViewById, a fragment
container) must stand in one of those layouts, or in a layout of a class it extends or that extends it,
or of a class that builds it (a node that inflates a panel and binds its card to it). A lookup that the
code tests against null (or with instanceof) is optional and only listed when no layout holds the id.
A lookup in a view found by id (parent.findViewById) must stand inside that parent, and a cast or
declared type must accept the layout's view. <include>, <merge> and ViewStub layouts are followed.
An id that built code looks up and no layout, menu or setId holds is listed too.
usage: layout_ids.py [ROOT]   (prints one line a finding; exit status 1 when there are any)
"""
import os, re, sys
import xml.etree.ElementTree as ET

ROOT = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else os.path.join(os.path.dirname(__file__), ".."))
RES = os.path.join(ROOT, "src/main/res")
A = "{http://schemas.android.com/apk/res/android}"

# The framework's and libraries' view classes by their parents, for the type check.
FRAMEWORK = {
    "ViewGroup": "View", "TextView": "View", "ImageView": "View", "ProgressBar": "View", "SurfaceView": "View",
    "TextureView": "View", "ViewStub": "View", "Space": "View", "AnalogClock": "View",
    "Button": "TextView", "EditText": "TextView", "CheckedTextView": "TextView", "Chronometer": "TextView",
    "CompoundButton": "Button", "CheckBox": "CompoundButton", "RadioButton": "CompoundButton",
    "Switch": "CompoundButton", "ToggleButton": "CompoundButton", "ImageButton": "ImageView",
    "AbsSeekBar": "ProgressBar", "SeekBar": "AbsSeekBar", "RatingBar": "AbsSeekBar", "VideoView": "SurfaceView",
    "LinearLayout": "ViewGroup", "RelativeLayout": "ViewGroup", "FrameLayout": "ViewGroup",
    "AbsoluteLayout": "ViewGroup", "GridLayout": "ViewGroup", "TableLayout": "LinearLayout",
    "TableRow": "LinearLayout", "RadioGroup": "LinearLayout", "TabWidget": "LinearLayout",
    "AdapterView": "ViewGroup", "AbsListView": "AdapterView", "ListView": "AbsListView",
    "GridView": "AbsListView", "ExpandableListView": "ListView", "AbsSpinner": "AdapterView",
    "Spinner": "AbsSpinner", "ScrollView": "FrameLayout", "HorizontalScrollView": "FrameLayout",
    "ViewAnimator": "FrameLayout", "ViewFlipper": "ViewAnimator", "ViewSwitcher": "ViewAnimator",
    "ImageSwitcher": "ViewSwitcher", "TextSwitcher": "ViewSwitcher", "TabHost": "FrameLayout",
    "WebView": "AbsoluteLayout", "SearchView": "LinearLayout", "Toolbar": "ViewGroup",
    "RecyclerView": "ViewGroup", "ConstraintLayout": "ViewGroup", "CardView": "FrameLayout",
    "ViewPager": "ViewGroup", "ViewPager2": "ViewGroup", "NestedScrollView": "FrameLayout",
    "CoordinatorLayout": "ViewGroup", "AppBarLayout": "LinearLayout", "DrawerLayout": "ViewGroup",
    "SwipeRefreshLayout": "ViewGroup", "CollapsingToolbarLayout": "FrameLayout", "TabLayout": "HorizontalScrollView",
    "FragmentContainerView": "FrameLayout", "LottieAnimationView": "ImageView", "SwitchCompat": "CompoundButton",
    "AppCompatTextView": "TextView", "AppCompatImageView": "ImageView", "AppCompatButton": "Button",
    "AppCompatEditText": "EditText", "AppCompatCheckBox": "CheckBox", "AppCompatImageButton": "ImageButton",
    "AppCompatRadioButton": "RadioButton", "AppCompatSeekBar": "SeekBar", "AppCompatRatingBar": "RatingBar",
    "AppCompatSpinner": "Spinner", "AppCompatCheckedTextView": "CheckedTextView",
    "SimpleDraweeView": "ImageView", "SearchView": "LinearLayout", "PlayerView": "FrameLayout", "StyledPlayerView": "FrameLayout",
}


def built_files():
    left_out = set()
    path = os.path.join(ROOT, "left-out.txt")
    if os.path.exists(path):
        left_out = {l.strip() for l in open(path) if l.strip() and not l.startswith("#")}
    for top in ("src/main/java", "stubs"):
        for d, _, files in os.walk(os.path.join(ROOT, top)):
            for f in files:
                rel = os.path.relpath(os.path.join(d, f), ROOT)
                if f.endswith((".java", ".kt")) and rel not in left_out:
                    yield rel


def simple(tag):
    return tag.rsplit(".", 1)[-1].split("<")[0]


class Node:
    def __init__(self, vid, cls, parent):
        self.id, self.cls, self.parent = vid, cls, parent


ALIASES = {}
# Ids of views that libraries' own layouts hold (the material bottom-sheet dialog's sheet).
LIBRARY_IDS = {"design_bottom_sheet"}


def layout_nodes(name, seen=()):
    """The views of layout NAME (includes, merges and view stubs followed) as Nodes."""
    name = ALIASES.get(name, name)
    path = os.path.join(RES, "layout", name + ".xml")
    if name in seen or not os.path.exists(path):
        return []
    out = []

    def walk(el, parent, id_override=None):
        tag = el.tag
        vid = id_override or (el.get(A + "id") or "").split("/")[-1] or None
        if tag == "include" or tag == "ViewStub":
            sub = (el.get("layout") or el.get(A + "layout") or "").split("/")[-1]
            stub_parent = parent
            if tag == "ViewStub":
                node = Node(vid, "ViewStub", parent)
                out.append(node)
                vid = (el.get(A + "inflatedId") or "").split("/")[-1] or None
            inner = layout_nodes(sub, seen + (name,))
            roots = [n for n in inner if n.parent is None]
            for n in inner:
                if n.parent is None:
                    n.parent = stub_parent
                    if vid and n.cls != "merge":
                        n.id = vid
                out.append(n)
            for n in roots:
                if n.cls == "merge":
                    for m in inner:
                        if m.parent is n:
                            m.parent = stub_parent
            return
        if tag == "view":
            tag = el.get("class") or "View"
        node = Node(vid, simple(tag), parent)
        out.append(node)
        for child in el:
            walk(child, node)

    try:
        walk(ET.parse(path).getroot(), None)
    except ET.ParseError as e:
        print("layout/%s: %s" % (name, e))
    return out


def inside(node, parent_id):
    p = node.parent
    while p is not None:
        if p.id == parent_id:
            return True
        p = p.parent
    return False


def main():
    files = {}
    for rel in built_files():
        files[rel] = open(os.path.join(ROOT, rel), encoding="utf-8", errors="replace").read()

    # Holder constants: NAME = R.id.X / R.layout.X / a literal that public.xml names.
    public = {}
    pub = os.path.join(RES, "values/public.xml")
    if os.path.exists(pub):
        for e in ET.parse(pub).getroot():
            if e.get("type") in ("id", "layout"):
                public[int(e.get("id"), 16)] = (e.get("type"), e.get("name"))
    holders = {}
    const = re.compile(r"\b(?:static\s+final\s+int|const\s+val)\s+(\w+)(?:\s*:\s*Int)?\s*=\s*"
                       r"(?:R\.(id|layout)\.(\w+)|(0x[0-9a-fA-F]+|\d{9,10}))\s*[;\n]")
    for rel, text in files.items():
        cls = os.path.basename(rel).rsplit(".", 1)[0]
        for m in const.finditer(text):
            if m.group(2):
                holders.setdefault(m.group(1), {})[cls] = (m.group(2), m.group(3))
            else:
                value = int(m.group(4), 0)
                if value in public:
                    holders.setdefault(m.group(1), {})[cls] = public[value]

    for f in os.listdir(os.path.join(RES, "values")):
        for m in re.finditer(r'<item name="(\w+)" type="layout">@layout/(\w+)<', open(os.path.join(RES, "values", f)).read()):
            ALIASES[m.group(1)] = m.group(2)

    def resolve(expr, kind):
        expr = expr.strip()
        if expr.startswith("android."):
            return None
        m = re.fullmatch(r"(?:\w+\.)*R\.%s\.(\w+)" % kind, expr)
        if m:
            return m.group(1)
        m = re.fullmatch(r"0x[0-9a-fA-F]+|\d{9,10}", expr)
        if m and public.get(int(expr, 0), (None,))[0] == kind:
            return public[int(expr, 0)][1]
        parts = expr.split(".")
        if len(parts) >= 2 and parts[-1] in holders:
            for owner in reversed(parts[:-1]):  # Resources.layout.X: a nested holder class
                got = holders[parts[-1]].get(owner)
                if got and got[0] == kind:
                    return got[1]
        return None

    # Classes' parents, for the type check and to share layouts along a class line.
    supers = dict(FRAMEWORK)
    ext = re.compile(r"\bclass\s+(\w+)(?:<[^{]*?>)?\s*(?:extends\s+([\w.]+)|[^{]*?:\s*([\w.]+)\s*\()")
    for text in files.values():
        for m in ext.finditer(text):
            supers.setdefault(m.group(1), simple(m.group(2) or m.group(3)))

    def accepts(want, have):
        seen = set()
        while have and have not in seen:
            if have == want:
                return True
            seen.add(have)
            if have not in supers and have != "View":
                return None
            have = supers.get(have)
        return None if want not in supers and want != "View" else False

    lookup = re.compile(r"(?:\(\s*([\w.]+)\s*\)\s*)?(?:\b(\w+)\s*(?:\?|!!)?\.\s*)?findViewById\s*(?:<\s*([\w.]+)\s*>)?"
                        r"\s*\(\s*([\w.]+)\s*\)(?:\s+as\??\s+([\w.]+))?")
    chain = re.compile(r"\s*\.\s*findViewById\s*(?:<[\w.]+>)?\s*\(\s*([\w.]+)\s*\)")
    decl = re.compile(r"\b([A-Z]\w*)(?:<[^>]*>)?\s+(\w+)\s*=\s*$")
    frag = re.compile(r"\b(?:replace|add|show)\s*\((?:[^;]*?,\s*)?([\w.]+)\s*,")
    assign = re.compile(r"\b(\w+)\s*=\s*(?:\([\w.]+\)\s*)?(?:\w+\.)?findViewById\s*(?:<[\w.]+>)?\s*\(\s*([\w.]+)\s*\)")

    per_file = {}
    owner_of = {}
    returns = {}
    for text in files.values():
        for m in re.finditer(r"\b(?:public|protected)\s+(?:\w+\s+)*?([A-Z]\w*)\s+(\w+)\s*\(", text):
            returns.setdefault(m.group(2), m.group(1))
        # A getter that returns a field: the field's type (getFootView() gives the FooterView).
        for m in re.finditer(r"\b(\w+)\s*\(\s*\)\s*\{\s*return\s+(?:this\.)?(\w+)\s*;", text):
            f = re.search(r"\b(?:private|protected|public)\s+(?:final\s+)?([A-Z]\w*)\s+%s\s*[;=]" % m.group(2), text)
            if f and f.group(1) not in FRAMEWORK and f.group(1) != "View":
                returns[m.group(1)] = f.group(1)
    params = []
    made_by = {}
    fields = {}
    looked_anywhere = {}
    for rel, text in files.items():
        layouts = set()
        for m in re.finditer(r"(?:\b\w+\.)*\bR\.layout\.(\w+)|\b[A-Z]\w*(?:\.(?:[A-Z]\w*|layout))*\.\w+", text):
            name = m.group(1) or resolve(m.group(0), "layout")
            if name:
                layouts.add(name)
        # A variable stands for the view its latest assignment before the use found (None: not by id).
        sets = {}
        for m in re.finditer(r"\b(\w+)\s*=(?!=)", text):
            a = assign.match(text, m.start())
            vid = resolve(a.group(2), "id") if a else None
            while a:  # a chain (x.findViewById(A).findViewById(B)) stands for its last view
                a = chain.match(text, a.end())
                vid = resolve(a.group(1), "id") if a else vid
            sets.setdefault(m.group(1), []).append((m.start(), vid))

        def var_id(var, at):
            got = None
            for pos, vid in sets.get(var, ()):
                if pos < at:
                    got = vid
            return got
        nulltested = {resolve(x, "id") for x in re.findall(r"findViewById\s*\(\s*([\w.]+)\s*\)\s*[!=]=\s*null", text)}
        found = []
        for m in lookup.finditer(text):
            vid = resolve(m.group(4), "id")
            if not vid:
                continue
            want = m.group(1) or m.group(3) or m.group(5)
            chained = chain.match(text, m.end())
            if chained:  # the cast takes the chain's last view, not this one
                want = m.group(3)
            before = re.search(r"findViewById\s*\(\s*([\w.]+)\s*\)\s*\.\s*$", text[max(0, m.start() - 120):m.start()])
            if not want and not chained:
                d = decl.search(text[max(0, m.start() - 120):m.start()])
                want = d.group(1) if d else None
            parent = var_id(m.group(2), m.start()) if m.group(2) else resolve(before.group(1), "id") if before else None
            line = text.count("\n", 0, m.start()) + 1
            # A lookup tested against null is optional: its view may come from another class's layout.
            # So is one whose variable the next lines test against null or with instanceof.
            held = re.search(r"(?:this\.)?(\w+)\s*=\s*(?:\(\s*[\w.]+\s*\)\s*)?(?:this\.)?(?:\w+\s*\.\s*)?$",
                             text[max(0, m.start() - 120):m.start()])
            if held and re.search(r"\b%s\s*(?:[!=]=\s*null|instanceof)\b|\bnull\s*[!=]=\s*(?:this\.)?%s\b"
                                  % (held.group(1), held.group(1)), text[m.end():m.end() + 400]):
                nulltested.add(vid)
            if vid in nulltested:
                looked_anywhere.setdefault(vid, "%s:%d" % (rel, line))
                continue
            # A lookup in a view of another class (a HeaderView variable, getFootView()) searches that class's layouts.
            if m.group(2):
                t = re.findall(r"\b([A-Z]\w*)\s+%s\s*[=;,)]" % m.group(2), text[:m.start()])
                owner_of[(rel, line, vid)] = t[-1] if t else None
            else:
                call = re.search(r"(\w+)\s*\(\s*\)\s*\.\s*$", text[max(0, m.start() - 80):m.start()])
                owner_of[(rel, line, vid)] = ("()", call.group(1)) if call else None
            found.append((vid, simple(want) if want else None, parent if parent != vid else None, line))
            looked_anywhere.setdefault(vid, "%s:%d" % (rel, line))
        # A view's layout params cast to X.LayoutParams: the view stands in an X.
        for m in re.finditer(r"\(\s*(\w+)\.LayoutParams\s*\)\s*(?:this\.)?(\w+)\s*\.\s*getLayoutParams\s*\(", text):
            vid = var_id(m.group(2), m.start())
            if vid and m.group(1) not in ("ViewGroup", "MarginLayoutParams"):
                line = text.count("\n", 0, m.start()) + 1
                params.append((rel, vid, m.group(1), line))
        for m in frag.finditer(text):
            vid = resolve(m.group(1), "id")
            if vid:
                line = text.count("\n", 0, m.start()) + 1
                found.append((vid, "ViewGroup", None, line))
        cls = os.path.basename(rel).rsplit(".", 1)[0]
        per_file[rel] = (cls, layouts, found)
        for m in re.finditer(r"\bnew\s+(\w+)\s*[(<]", text):
            made_by.setdefault(m.group(1), set()).add(rel)
        fields[cls] = set(re.findall(r"\b(?:private|protected|public)\s+(?:final\s+)?([A-Z]\w*)(?:<[^;=]*>)?\s+\w+\s*[;=]", text))

    # Layouts shared along class lines (a base activity looks up what its subclasses' layouts hold).
    by_class = {}
    for rel, (cls, layouts, _) in per_file.items():
        by_class.setdefault(cls, set()).update(layouts)
    kids = {}
    for c, s in supers.items():
        kids.setdefault(s, set()).add(c)

    def line_layouts(cls):
        out, c, seen = set(by_class.get(cls, ())), supers.get(cls), set()
        while c and c not in seen:
            seen.add(c)
            out |= by_class.get(c, set())
            c = supers.get(c)
        todo = list(kids.get(cls, ()))
        while todo:
            k = todo.pop()
            if k in seen:
                continue
            seen.add(k)
            out |= by_class.get(k, set())
            todo.extend(kids.get(k, ()))
        return out

    defined = set()
    for d in ("layout", "menu"):
        for f in os.listdir(os.path.join(RES, d)) if os.path.isdir(os.path.join(RES, d)) else ():
            defined.update(re.findall(r"@\+id/(\w+)", open(os.path.join(RES, d, f), encoding="utf-8").read()))
    set_by = {}
    for rel, text in files.items():
        for m in re.finditer(r"setId\s*\(\s*([\w.]+)\s*\)", text):
            vid = resolve(m.group(1), "id")
            if vid:
                defined.add(vid)
                set_by.setdefault(per_file[rel][0], set()).add(vid)

    # A view class's layouts include those that name it as a tag (a dialog's layout whose root it is).
    tagged = {}
    for f in os.listdir(os.path.join(RES, "layout")):
        for t in re.findall(r"<([\w.]+\.\w+)[\s>/]", open(os.path.join(RES, "layout", f), encoding="utf-8").read()):
            tagged.setdefault(simple(t), set()).add(f[:-4])

    # A card or view that another class builds and binds to a view it inflated (a node inflating its
    # panel, then card.bindCard(view)) searches that class's layouts and its parents' too.
    def maker_layouts(cls):
        out = set()
        for maker in made_by.get(cls, ()):
            c, seen = per_file[maker][0], set()
            while c and c not in seen and c != cls:
                seen.add(c)
                out |= by_class.get(c, set())
                c = supers.get(c)
        return out

    cache = {}
    findings = []
    for rel, (cls, layouts, found) in sorted(per_file.items()):
        if not found:
            continue
        names = line_layouts(cls) | tagged.get(cls, set())
        if names:
            names |= maker_layouts(cls)
        else:
            for maker in made_by.get(cls, ()):
                names |= per_file[maker][1]
            for field in fields.get(cls, ()):
                if field != cls and len(line_layouts(field)) <= 8 and accepts("View", field) is not True:
                    names |= line_layouts(field)
            layouts = names
        if not names:
            continue
        nodes = []
        for name in sorted(names):
            if name not in cache:
                cache[name] = layout_nodes(name)
            nodes += [(name, n) for n in cache[name]]
        for vid, want, parent, line in found:
            if vid in LIBRARY_IDS:
                continue
            hits = [(name, n) for name, n in nodes if n.id == vid]
            where = "%s:%d" % (rel, line)
            owner = owner_of.get((rel, line, vid))
            owner = returns.get(owner[1]) if isinstance(owner, tuple) else owner
            if vid in set_by.get(owner, ()):  # the owner class builds this view in code
                continue
            if not hits and owner and owner != cls and owner not in FRAMEWORK:
                for name in by_class.get(owner, set()):
                    hits += [(name, n) for n in cache.setdefault(name, layout_nodes(name)) if n.id == vid]
            if not hits:
                findings.append("%s: id %s is in none of its layouts (%s)" % (where, vid, ", ".join(sorted(names)[:6])))
                continue
            # A SearchView builds its own plate and text inside itself.
            if parent and any(n.id == parent and accepts("SearchView", n.cls) is not True for _, n in nodes) \
                    and not any(inside(n, parent) for _, n in hits):
                findings.append("%s: id %s is not inside %s (%s)" % (where, vid, parent, hits[0][0]))
            if want and not any(accepts(want, n.cls) is not False for _, n in hits):
                findings.append("%s: id %s is a %s, the code takes a %s (%s)" % (where, vid, hits[0][1].cls, want, hits[0][0]))
    for rel, vid, want, line in params:
        cls, layouts, _ = per_file[rel]
        hits = [n for name in line_layouts(cls) for n in cache.setdefault(name, layout_nodes(name)) if n.id == vid]
        if hits and not any(n.parent is None or n.parent.cls == "merge" or accepts(want, n.parent.cls) is not False for n in hits):
            findings.append("%s:%d: id %s stands in a %s, the code takes %s.LayoutParams"
                            % (rel, line, vid, hits[0].parent.cls if hits[0].parent else "(root)", want))
    # A class that inflates its layouts binds them through its parent classes too (a card's base binds the icon).
    found_by = {cls: (rel, found) for rel, (cls, _, found) in per_file.items() if found}
    for rel, (cls, layouts, _) in sorted(per_file.items()):
        if not layouts:
            continue
        names = set(layouts) | maker_layouts(cls)
        c, seen, binders = supers.get(cls), set(), []
        while c and c not in seen and c in by_class:
            seen.add(c)
            names |= by_class[c]
            if not by_class[c] and c in found_by and not c.endswith("Activity"):
                binders.append(found_by[c])
            c = supers.get(c)
        ids = {n.id for name in names for n in cache.setdefault(name, layout_nodes(name))}
        for brel, found in binders:
            for vid, _, _, line in found:
                if vid not in ids:
                    findings.append("%s: id %s, which its parent class looks up (%s:%d), is in none of its layouts (%s)"
                                    % (rel, vid, brel, line, ", ".join(sorted(layouts)[:6])))
    for vid, where in sorted(looked_anywhere.items()):
        if vid not in defined and vid not in LIBRARY_IDS:
            findings.append("%s: id %s is in no layout" % (where, vid))
    for f in findings:
        print(f)
    return 1 if findings else 0


if __name__ == "__main__":
    sys.exit(main())
