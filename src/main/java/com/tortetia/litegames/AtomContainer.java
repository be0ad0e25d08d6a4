/*
 * Reads child atoms in turn from the buffer into a container tagged with the caller's type,
 * recursing into LIST children so containers nest. Unknown type codes get null from
 * createChildAtom and are skipped. The track type of the latest strh atom is passed to later strf
 * chunks.
 */
package com.tortetia.litegames;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.util.a0;
import com.google.common.collect.w;

import java.util.Iterator;

/**
 * 解析Atom容器
 */
final class AtomContainer implements Typed {
    private final int type;
    public final w<Typed> children;

    private AtomContainer(int type, w<Typed> children) {
        this.type = type;
        this.children = children;
    }

    /**
     * @param type      当前容器的类型
     * @param container 待解析的数据
     * @return 包含所有已识别子atom的容器
     */
    public static AtomContainer parseAtoms(int type, a0 container) {
        w.a_2 atoms = new w.a_2();
        int positionBeforeFatherAtomMetaFiled = container.g();
        // Passed to any strf chunk that comes before the first strh atom; a nested LIST call
        // starts again from -2.
        int forumGroupId = -2;
        while (container.a() > 8) {
            int childAtomType = container.s();
            int childAtomSize = container.s();
            int childAtomStartPos = container.f();
            // Example: a child whose data starts at 100 with size 56 ends at 156, the value passed
            // to both R and S.
            int childAtomEndPos = childAtomStartPos + childAtomSize;
            // 将读取范围限制在当前子atom内
            container.R(childAtomEndPos);
            // 1414744396 即 "LIST"，其内容为嵌套的容器
            Typed atom =
                    childAtomType == 1414744396 ? parseAtoms(container.s(), container)
                            : createChildAtom(childAtomType, forumGroupId, container);
            if (atom != null) {
                // 后续的流格式atom依赖前面流头atom中的类型
                if (atom.getType() == 1752331379) {
                    // Same code as the strh case in createChildAtom; the cast relies on an atom of
                    // that type coming from AtomParserC.parse.
                    forumGroupId = ((AtomParserC) atom).getTrackType();
                }
                atoms.a(atom);
            }
            // 跳到下一个子atom并恢复原来的读取范围
            container.S(childAtomEndPos);
            container.R(positionBeforeFatherAtomMetaFiled);
        }
        return new AtomContainer(type, atoms.h());
    }

    /**
     * Compares runtime classes exactly, so a subclass of the requested type is not matched; the
     * first match wins and null means none.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends Typed> T findChild(Class<T> type) {
        Iterator iterator = children.iterator();
        while (iterator.hasNext()) {
            Typed child = (Typed) iterator.next();
            if (child.getClass() == type) {
                return (T) child;
            }
        }
        return null;
    }

    @Nullable
    private static Typed createChildAtom(int childAtomType, int groupId, a0 container) {
        switch (childAtomType) {
            // "strf"
            case 1718776947:
                return StreamFormatChunk.parse(groupId, container);
            // "avih"
            case 1751742049:
                return MainHeaderChunk.parse(container);
            // "strh"
            case 1752331379:
                return AtomParserC.parse(container);
            // "strn"
            case 1852994675:
                return StreamNameChunk.fromSource(container);
            default:
                return null;
        }
    }

    @Override
    public int getType() {
        return type;
    }
}
