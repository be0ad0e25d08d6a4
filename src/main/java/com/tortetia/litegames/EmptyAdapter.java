package com.tortetia.litegames;

// FeatureApi implementation without any members of its own.
public class EmptyAdapter implements FeatureApi {
}
