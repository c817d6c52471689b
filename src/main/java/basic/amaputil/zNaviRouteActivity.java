/*
 * Reuses the route page unchanged except for the header title it returns.
 */
package basic.amaputil;

/**
 * 导航页面：与路线页面相同，标题不同
 */
public class zNaviRouteActivity extends zRouteActivity {

	@Override
	protected String getRouteTitle() {
		return "导航";
	}
}
