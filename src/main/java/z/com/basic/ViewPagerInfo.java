/*
 * Immutable holder for one carousel page. The getters return exactly what the constructor
 * received, null included.
 */
package z.com.basic;

/**
 * 轮播图的一页：网络图片地址或本地图片，以及说明
 */
public class ViewPagerInfo {

	private String imageUrl;
	/**
	 * Boxed, so it can hold null.
	 */
	private Integer localImageId;
	private String imageDesc;

	public ViewPagerInfo(String imageUrl, Integer localImageId, String imageDesc) {
		this.imageUrl = imageUrl;
		this.localImageId = localImageId;
		this.imageDesc = imageDesc;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public Integer getLocalImageId() {
		return localImageId;
	}

	public String getImageDesc() {
		return imageDesc;
	}
}
