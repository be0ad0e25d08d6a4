/*
 * Package-private class that implements ConfigInterface and adds no members.
 */
package com.tortetia.litegames;

class PlaceholderDelegate implements ConfigInterface {
}
