package com.huawei.litegames.service.personal.prizeaddress.control;

import android.content.Context;

import com.huawei.appmarket.sdk.foundation.utils.ByteUtil;
import com.huawei.appmarket.sdk.foundation.utils.FileUtil;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appmarket.support.storage.SharedPreferencesWrapper2;
import com.huawei.litegames.service.personal.prizeaddress.bean.AddressBean;
import com.huawei.secure.android.common.util.SafeString;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The address file reader.
 *
 */
public class AddressReader {

	/**
	 * The address kind.
	 *
	 */
	public interface AreaKind {

		/**
		 * address kind value is province.
		 */
		int PROVINCE = 1;

		/**
		 * address kind value is city.
		 */
		int CITY = 2;

		/**
		 * address kind value is district.
		 */
		int DISTRICT = 3;
	}

	/**
	 * address file name.
	 */
	public static final String AREA_INFO_FILE_NAME = "area_info";

	/**
	 * address data sp name.
	 */
	public static final String AREA_SP_NAME = "area_info";

	/**
	 *
	 * area data file write complete flag.
	 */
	public static final String SP_FILE_WRITE_COMPLETED = "file_write_completed";

	/**
	 * last time to update area data.
	 */
	public static final String SP_LAST_UPDATE_TIME = "last_update_time";

	/*** file update cycle is 3 days */
	private static final long THREE_DAYS_IN_MILLS = 3 * 24 * 60 * 60 * 1000L;

	/*** private instance of this singleton */
	private static AddressReader instanceAddressReader;

	private static final Object LOCK = new Object();

	/**
	 * add address info to result list.
	 *
	 * @param kind
	 *            area kind
	 * @param result
	 *            result list
	 * @param inputarea
	 *            read line
	 * @param lineNumber
	 *            line number of the read line
	 */
	private void addTargetAddressList(int kind, ArrayList<AddressBean> result, final String inputarea, int lineNumber) {
		if (isTargetAddress(inputarea, kind)) {
			result.add(creatAddressBean(inputarea, kind, lineNumber));
		}
	}

	private AddressBean creatAddressBean(String area, int kind, int lineNumber) {
		AddressBean bean = new AddressBean();
		bean.lineNumber = lineNumber;
		bean.kind = kind;
		// Code length depends on kind: province 2, city 4, district 6. The name always starts
		// after the six-digit code. For example, a line "110000" followed by a name gives code
		// "11".
		int index = 6;
		if (AreaKind.PROVINCE == kind) {
			index = 2;
		}
		else if (AreaKind.CITY == kind) {
			index = 4;
		}
		bean.code = SafeString.substring(area, 0, index);
		bean.name = SafeString.substring(area, 6, area.length());

		return bean;
	}

	private static AddressBuffer getBufferedReader(Context context) {
		FileInputStream in;
		BufferedReader readerBuffer;
		AddressBuffer addressBuffer = new AddressBuffer();
		try {
			in = context.openFileInput(AREA_INFO_FILE_NAME);
			readerBuffer = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			addressBuffer.setIn(in);
			addressBuffer.setReaderBuffer(readerBuffer);
		}
		catch (IOException e) {
			// On failure, for example when the file does not exist, the returned holder keeps a
			// null reader and a null stream.
			return addressBuffer;
		}
		return addressBuffer;
	}

	/**
	 * get instance.
	 *
	 * @return the single instance
	 */
	public static AddressReader getInstance() {
		// Lazy creation happens under LOCK, so concurrent callers share a single instance.
		synchronized (LOCK) {
			if (null == instanceAddressReader) {
				instanceAddressReader = new AddressReader();
			}
			return instanceAddressReader;
		}
	}

	private boolean isTargetAddress(String inputarea, int kind) {
		// the address code pattern is 6 digit
		String sixDigitCode = SafeString.substring(inputarea, 0, 6);
		// "0000" must be tested before "00" because a province code also ends in "00". For
		// example, 110000 is a province, 110100 a city and 110101 a district.
		int finalKind = sixDigitCode.endsWith("0000") ? AreaKind.PROVINCE
				: sixDigitCode.endsWith("00") ? AreaKind.CITY : AreaKind.DISTRICT;
		return finalKind == kind;
	}

	private static String readLine(BufferedReader readerBuffer) {
		try {
			// An IOException becomes null, which the callers' loops treat as end of file.
			return ByteUtil.readLineByOneChar(readerBuffer, 8192);
		}
		catch (IOException e) {
			return null;
		}
	}

	/**
	 * get provice list.
	 *
	 * @param context
	 *            context
	 * @return list
	 */
	public ArrayList<AddressBean> getProviceList(Context context) {
		ArrayList<AddressBean> result = new ArrayList<>();
		AddressBuffer addressBuffer = getBufferedReader(context);
		InputStream in = addressBuffer.getIn();
		BufferedReader readerBuffer = addressBuffer.getReaderBuffer();
		String line;
		// One-based numbering that counts every line, blank ones included, so the numbers match
		// the index used by getProviceNextList.
		int lineNumber = 1;
		try {
			while (null != (line = readLine(readerBuffer))) {
				if (!StringUtils.isBlank(line) && isTargetAddress(line, AreaKind.PROVINCE)) {
					result.add(creatAddressBean(line, AreaKind.PROVINCE, lineNumber));
				}
				lineNumber++;
			}
		}
		catch (RuntimeException e) {
			// A RuntimeException yields null rather than a partial list; an empty list means no
			// province line was found.
			return null;
		}
		finally {
			FileUtil.close(readerBuffer);
			FileUtil.close(in);
		}

		return result;
	}

	/**
	 * get the addresses of the given kind after the given line, as long as lines start with the prefix.
	 *
	 * @param context
	 *            context
	 * @param kind
	 *            area kind
	 * @param lineNumber
	 *            line
	 * @param prefix
	 *            give the prefix
	 * @return list
	 */
	public ArrayList<AddressBean> getProviceNextList(Context context, int kind, int lineNumber, final String prefix) {
		ArrayList<AddressBean> result = new ArrayList<>();
		AddressBuffer addressBuffer = getBufferedReader(context);
		InputStream in = addressBuffer.getIn();
		BufferedReader readerBuffer = addressBuffer.getReaderBuffer();
		String line;
		int index = 1;
		try {
			while (null != (line = readLine(readerBuffer))) {
				// Lines up to and including lineNumber are skipped. The scan relies on children
				// directly following their parent line, which is how AddressWriter writes the
				// file.
				if (index > lineNumber) {
					if (!StringUtils.isBlank(line)) {
						// Stops at the first non-blank line outside the prefix. For example, with
						// prefix "11" the scan ends at the first code starting "12".
						if (!line.startsWith(prefix)) {
							return result;
						}
						// Lines of another kind under the prefix are skipped without ending the
						// scan, so a city query passes over districts.
						addTargetAddressList(kind, result, line, index);
					}

				}
				index++;
			}
		}
		catch (RuntimeException e) {
			return null;
		}
		finally {
			FileUtil.close(readerBuffer);
			FileUtil.close(in);
		}
		return result;
	}

	/**
	 * get share preference instance.
	 *
	 * @return SharedPreferencesWrapper
	 */
	public SharedPreferencesWrapper2 getSharedPreferences() {
		// A new wrapper is created on each call, always over the same preference name.
		return new SharedPreferencesWrapper2(AREA_SP_NAME);
	}

	/**
	 * Verify the cache data
	 *
	 * @return boolean
	 */
	public boolean validateCache() {
		SharedPreferencesWrapper2 shPreferences = getSharedPreferences();
		boolean isCompleted = shPreferences.getBoolean(SP_FILE_WRITE_COMPLETED, false);
		if (isCompleted) {
			long lastUpdateTimeInMills = shPreferences.getLong(SP_LAST_UPDATE_TIME, 0);
			long duration = System.currentTimeMillis() - lastUpdateTimeInMills;
			// The cache is valid only after a completed write with a positive timestamp no more
			// than three days old. A clock set backwards gives a negative duration, which also
			// passes.
			return lastUpdateTimeInMills > 0 && THREE_DAYS_IN_MILLS >= duration;
		}

		return false;
	}

	/**
	 * Carries both the stream and the reader so that callers can close both.
	 */
	private static class AddressBuffer {
		private BufferedReader readerBuffer = null;

		private InputStream in = null;

		/**
		 * get InputStream
		 *
		 * @return InputStream
		 */
		public InputStream getIn() {
			return in;
		}

		/**
		 * get reader
		 *
		 * @return BufferedReader
		 */
		public BufferedReader getReaderBuffer() {
			return readerBuffer;
		}

		/**
		 * set InputStream
		 *
		 * @param in InputStream
		 */
		public void setIn(InputStream in) {
			this.in = in;
		}

		/**
		 * set BufferedReader
		 *
		 * @param readerBuffer BufferedReader
		 */
		public void setReaderBuffer(BufferedReader readerBuffer) {
			this.readerBuffer = readerBuffer;
		}
	}

}
