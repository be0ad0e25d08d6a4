package com.tortetia.litegames;

public interface MarkerInterface3 {
}
