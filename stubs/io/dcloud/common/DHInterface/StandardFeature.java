/* Stand-in for the uni-app host: the base of a 5+ feature plugin, whose public methods take (IWebview, JSONArray). */
package io.dcloud.common.DHInterface;

public abstract class StandardFeature {
}
