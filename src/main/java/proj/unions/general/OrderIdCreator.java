package proj.unions.general;

public class OrderIdCreator {
	private static int mSequence = 0;

	public static synchronized String createOrderId(int serverId, int loginId, long uuid, int unionId, int goodsId, int goodsNum) {
		// The counter makes ids differ even within one millisecond, e.g. 1_2_3_4_5_6_<ms>_7 for
		// the seventh id.
		mSequence = mSequence + 1;
		return serverId + "_" + loginId + "_" + uuid + "_" + unionId + "_" + goodsId + "_" + goodsNum + "_" + System.currentTimeMillis() + "_" + mSequence;
	}
}
