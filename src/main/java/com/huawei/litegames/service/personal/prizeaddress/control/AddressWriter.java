/*
 * Writes province, city and district names from a ProvinceInfo list into the private area_info
 * file that AddressReader parses, one line per area, each starting with a six-digit code built
 * from list positions. The codes let AddressReader's suffix test tell kinds apart: provinces end
 * in 0000, cities in 00, districts in neither. The shared preferences then record whether the
 * write finished and, on success, when; validateCache uses both to accept the file for three days.
 */
package com.huawei.litegames.service.personal.prizeaddress.control;

import android.content.Context;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.foundation.utils.FileUtil;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.ListUtils;
import com.huawei.appmarket.support.storage.BaseSharedPref;
import com.huawei.litegames.service.personal.prizeaddress.bean.CityInfo;
import com.huawei.litegames.service.personal.prizeaddress.bean.ProvinceInfo;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

/**
 * The address information file write utility.
 *
 */
public class AddressWriter {

	private static final String TAG = "AddressWriter";

	private static final int CODE_PREFIX = 11;

	private static final String PROVINCE_CODE_SUFFIX = "0000";

	private static final String CITY_CODE_SUFFIX = "00";

	/**
	 * write the address information to file.
	 * 
	 * @param provinceInfos
	 *            province info
	 */
	public static void saveAddressList(List<ProvinceInfo> provinceInfos) {
		// An empty or null list leaves the file and the stored flags untouched, so any earlier
		// cache state stays as it was.
		if (ListUtils.isEmpty(provinceInfos)) {
			return;
		}
		boolean isWriteSuccess = false;
		FileOutputStream out = null;
		BufferedWriter writer = null;
		try {
			try {
				// MODE_PRIVATE replaces any existing file, which is why a write that stops partway
				// must be marked by the completion flag below.
				out = ApplicationWrapper.getInstance().getContext()
						.openFileOutput(AddressReader.AREA_INFO_FILE_NAME, Context.MODE_PRIVATE);
				writer = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
				for (int i = 0; i < provinceInfos.size(); i++) {
					// Position 0 gives code 11 and position 1 gives 12; numbering from 11 keeps
					// each code part at two digits that are never 00 while the index is 88 or
					// less.
					final String provinceCode = StringUtils.string2utf8(String.valueOf(CODE_PREFIX + i));
					writeProvinceInfo(provinceInfos, i, provinceCode, writer);
					List<CityInfo> cityInfos = provinceInfos.get(i).getCities();
					if (ListUtils.isEmpty(cityInfos)) {
						continue;
					}
					for (int j = 0; j < cityInfos.size(); j++) {
						final String cityNum = StringUtils.string2utf8(String.valueOf(j + CODE_PREFIX));
						writeCityInfo(cityInfos, j, cityNum, provinceCode, writer);
						List<String> districtInfos = cityInfos.get(j).getDistrict();
						if (ListUtils.isEmpty(districtInfos)) {
							continue;
						}
						for (int z = 0; z < districtInfos.size(); z++) {
							writeDistrictInfo(districtInfos, z, provinceCode, cityNum, writer);
						}
					}
				}
				// Flushing inside the try lets a buffered write error surface here, before success
				// is recorded.
				writer.flush();
				isWriteSuccess = true;
			}
			catch (Exception e) {
				HiAppLog.w(TAG, "write area info error");
			}
		}
		finally {
			FileUtil.close(writer);
			FileUtil.close(out);
		}

		AddressReader addressReader = AddressReader.getInstance();
		BaseSharedPref sp = addressReader.getSharedPreferences();
		// Stored even on failure, so a false value overrides an earlier successful write and
		// validateCache rejects the file.
		sp.putBoolean(AddressReader.SP_FILE_WRITE_COMPLETED, isWriteSuccess);
		if (isWriteSuccess) {
			sp.putLong(AddressReader.SP_LAST_UPDATE_TIME, System.currentTimeMillis());
		}
	}

	private static void writeCityInfo(List<CityInfo> list, int index, final String twoDigitCityCode,
									  final String provinceCode, BufferedWriter writer) throws IOException {

		// For province 11 and city number 12 with name X, the line is 111200X.
		String cityLine = new StringBuilder(provinceCode).append(twoDigitCityCode).append(CITY_CODE_SUFFIX)
				.append(StringUtils.string2utf8(list.get(index).getCity())).toString();
		writeLine(writer, cityLine);
	}

	private static void writeDistrictInfo(List<String> list, int index, final String provinceCode,
										  final String twoDigitCityCode, BufferedWriter writer) throws IOException {
		// District 0 of city 12 in province 11 gives code 111211, followed by the district name.
		String districtCode = String.valueOf(index + CODE_PREFIX);
		String districtLine = new StringBuilder(provinceCode).append(twoDigitCityCode)
				.append(StringUtils.string2utf8(districtCode)).append(StringUtils.string2utf8(list.get(index)))
				.toString();
		writeLine(writer, districtLine);

	}

	private static void writeLine(BufferedWriter writer, String lineContent) throws IOException {
		writer.write(lineContent);
		writer.newLine();
	}

	private static void writeProvinceInfo(List<ProvinceInfo> list, int index, final String twoDigitProvinceCode,
			BufferedWriter writer) throws IOException {

		// The first province becomes 110000 followed by its name.
		String provinceLine = new StringBuilder(twoDigitProvinceCode).append(PROVINCE_CODE_SUFFIX)
				.append(StringUtils.string2utf8(list.get(index).getProvince())).toString();
		writeLine(writer, provinceLine);
	}
}
