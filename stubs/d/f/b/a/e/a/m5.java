// Stand-in for Google Mobile Ads' NativeAdOptions parcel, under the name the app calls.
package d.f.b.a.e.a;

public class m5 {

    public final o2 videoOptions;

    public m5(int version, boolean returnUrlsForImageAssets, int imageOrientation, boolean requestMultipleImages,
              int adChoicesPlacement, o2 videoOptions, boolean customMuteThisAd, int mediaAspectRatio) {
        this.videoOptions = videoOptions;
    }
}
