// Stand-in for the ad loader's result: an ad ready to show. The stand-in loader has none to give.
package dl.adload;

public class AdPayload {
}
