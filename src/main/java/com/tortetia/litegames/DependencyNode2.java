/*
 * Contract for a named node given a dependency list and a list that collects resolved nodes.
 */
package com.tortetia.litegames;

import java.util.List;

public interface DependencyNode2 {
   void resolveDependencies(List<DependencyNode2> dependencies, List<DependencyNode2> resolved);

   String getName();
}
