/*
 * Combines the paths of the path contents that precede this node in a dependency list into one
 * Path. visit takes those contents over, and getPath rebuilds the result from them on every call.
 * Depending on the mode, the paths are either concatenated or joined with a Path.op boolean
 * operation against the first content. The three Path fields are reused between calls instead of
 * being allocated each time.
 */
package com.tortetia.litegames;

import android.annotation.TargetApi;
import android.graphics.Path;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class MergePaths implements PathProvider, IteratorVisitor {
    private final Path firstPath = new Path();
    private final Path restPath = new Path();
    /**
     * getPath returns this very object, so a caller's earlier result is reset and overwritten by
     * the next getPath call.
     */
    private final Path mergedPath = new Path();
    private final String name;
    private final MergePathsConfig mode;

    private final List<PathProvider> contents = new ArrayList<>();

    public MergePaths(MergePathsConfig mode) {
        // Path.op exists only from API 19, so construction fails at once on older systems.
        if (Build.VERSION.SDK_INT < 19) {
            throw new IllegalStateException("Merge paths are not supported pre-KitKat.");
        }
        this.name = mode.getName();
        this.mode = mode;
    }

    private void addAllPaths() {
        for (int i = 0; i < contents.size(); i++) {
            mergedPath.addPath(contents.get(i).getPath());
        }
    }

    /**
     * Combines the first content's path with all the other contents' paths using the given operation.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void applyPathOp(Path.Op op) {
        restPath.reset();
        firstPath.reset();
        // Contents from the last one down to index 1 are gathered into restPath. Group contents
        // add each child path after transforming it by the group's matrix.
        for (int i = contents.size() - 1; i >= 1; i--) {
            PathProvider content = contents.get(i);
            if (content instanceof ShapeGroupContent2) {
                ShapeGroupContent2 shapeGroupContent = (ShapeGroupContent2) content;
                List<PathProvider> paths = shapeGroupContent.getPathContents();
                for (int j = paths.size() - 1; j >= 0; j--) {
                    Path path = paths.get(j).getPath();
                    path.transform(shapeGroupContent.getTransformMatrix());
                    restPath.addPath(path);
                }
            } else {
                restPath.addPath(content.getPath());
            }
        }

        // Index 0 must exist: with an empty content list, get(0) throws IndexOutOfBoundsException
        // in every op mode. A non-group first content is copied into firstPath with set.
        PathProvider content = contents.get(0);
        if (content instanceof ShapeGroupContent2) {
            ShapeGroupContent2 shapeGroupContent = (ShapeGroupContent2) content;
            List<PathProvider> paths = shapeGroupContent.getPathContents();
            for (int i = 0; i < paths.size(); i++) {
                Path path = paths.get(i).getPath();
                path.transform(shapeGroupContent.getTransformMatrix());
                firstPath.addPath(path);
            }
        } else {
            firstPath.set(content.getPath());
        }
        // Writes the result into mergedPath. For SUBTRACT, REVERSE_DIFFERENCE yields restPath
        // minus firstPath.
        mergedPath.op(firstPath, restPath, op);
    }

    @Override
    public Path getPath() {
        mergedPath.reset();

        // A hidden merge yields an empty path, whatever its contents.
        if (mode.isHidden()) {
            return mergedPath;
        }
        switch (mode.getMode()) {
            case MERGE:
                // MERGE only appends each content's path, with no group transform and no boolean
                // op, so overlapping areas stay as they are.
                addAllPaths();
                break;
            case ADD:
                applyPathOp(Path.Op.UNION);
                break;
            case SUBTRACT:
                applyPathOp(Path.Op.REVERSE_DIFFERENCE);
                break;
            case INTERSECT:
                applyPathOp(Path.Op.INTERSECT);
                break;
            case EXCLUDE_INTERSECTIONS:
                applyPathOp(Path.Op.XOR);
                break;
            // An unhandled mode leaves mergedPath empty.
            default:
        }

        return mergedPath;
    }

    @Override
    public void resolveDependencies(List<DependencyNode2> dependents,
        List<DependencyNode2> visitedNodes) {
        for (int i = 0; i < contents.size(); i++) {
            contents.get(i).resolveDependencies(dependents, visitedNodes);
        }
    }

    @Override
    public void visit(ListIterator<DependencyNode2> iterator) {
        // move the iterator back to this node
        while (iterator.hasPrevious()) {
            if (iterator.previous() == this) {
                break;
            }
        }

        // take over every path content that comes before this node
        while (iterator.hasPrevious()) {
            DependencyNode2 node = iterator.previous();
            // Only PathProvider nodes are taken, and each is removed from the shared list so this
            // merge alone holds it. Walking backward puts the nearest preceding node at index 0,
            // which applyPathOp uses as firstPath.
            if (node instanceof PathProvider) {
                contents.add((PathProvider) node);
                iterator.remove();
            }
        }
    }
}
