/*
 * Static helpers for network diagnosis: deleting and writing the diagnose log, normalizing hosts
 * and URLs, DNS resolution with a time limit, TCP reachability probes, and lookup of a backup
 * address from the ServerReqKit startup data. Exceptions that the helpers catch are logged through
 * NetDiagnoseHelper and turned into return values (false, null or an empty array).
 */
package com.tortetia.litegames;

import android.text.TextUtils;
import android.util.Patterns;

import com.huawei.appgallery.netdiagnosekit.api.DiagnoseParam;
import com.huawei.appgallery.netdiagnosekit.impl.Diagnoser;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;
import com.huawei.appgallery.serverreqkit.api.listener.IStartUpResDataProvider;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hms.framework.common.SystemPropUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;

public class DiagnoseUtils
{
	public static final String LINE_SEPARATOR = System.getProperty("line.separator");
	
	public static void deleteLogFile(String filePath)
	{
		File oldFile = new File(filePath);
		// A missing file and a failed delete are both invisible to the caller; each case only
		// logs.
		if (oldFile.exists())
		{
			if (!oldFile.delete())
			{
				NetDiagnoseHelper.INSTANCE.w("Utils", "old file exist, but delete failed,"
					+ " will try again when log-to-file");
			}
		}
		NetDiagnoseHelper.INSTANCE.i("Utils", "diagnose log deleted: " + filePath);
	}
	
	public static String getCdnBackupIp()
	{
		final List<StartupResponse.IPInfo> backupIps =
			ComponentRepository.getRepository().lookup("ServerReqKit")
			.create(IStartUpResDataProvider.class).getBackUpIps();
		if (backupIps == null)
		{
			return null;
		}
		for (StartupResponse.IPInfo ip : backupIps)
		{
			// Returns the uri_ of the first entry whose use_ equals 9. Returns null when the list
			// is null or no entry matches.
			if (ip.use_ == 9)
			{
				return ip.uri_;
			}
		}
		NetDiagnoseHelper.INSTANCE.i("Utils", "backup ips does not "
			+ "contain cdn backup ip");
		return null;
	}
	
	public static String getSystemProperty(String key, String def)
	{
		// Delegates to SystemPropUtils with the method name "get" and the class name
		// android.os.SystemProperties; def is passed through as the fallback.
		return SystemPropUtils.getProperty("get", key,
			"android.os.SystemProperties", def);
	}
	
	public static boolean isIpReachable(String ip, int port)
	{
		if (ip.isEmpty())
		{
			return false;
		}
		Socket socket = new Socket();
		try
		{
			// The connect timeout is 4000 ms. True means only that a TCP connection to ip:port
			// completed within that time.
			socket.connect(new InetSocketAddress(ip, port), 4000);
		}
		catch (IOException e)
		{
			NetDiagnoseHelper.INSTANCE.i("Utils", "ip connect failed: " + ip
				+ " port: " + port + ", exception:"
				+ e.getClass().getSimpleName());
			return false;
		}
		finally
		{
			try
			{
				// The socket is closed on both paths; a close failure is logged and does not
				// change the result.
				socket.close();
			}
			catch (IOException e)
			{
				NetDiagnoseHelper.INSTANCE.e("Utils",
					e.getClass().getSimpleName());
			}
		}
		return true;
	}
	
	public static boolean hasDiagnoseTarget(final DiagnoseParam diagnoseParam)
	{
		return (diagnoseParam.getHostMap() != null
			&& !diagnoseParam.getHostMap().isEmpty())
			|| (diagnoseParam.getExtraParams() != null
			&& !diagnoseParam.getExtraParams().isEmpty());
	}
	
	public static void writeFile(final String content, final String filePath)
	{
		NetDiagnoseHelper.INSTANCE.i("Utils",
			"file path:" + filePath);
		File file = new File(filePath);
		FileOutputStream fos = null;
		
		try
		{
			// FileOutputStream without append truncates an existing file, so each call replaces
			// the whole content, encoded as UTF-8.
			fos = new FileOutputStream(file);
			fos.write(content.getBytes(StandardCharsets.UTF_8));
		}
		catch (IOException e)
		{
			NetDiagnoseHelper.INSTANCE.e("Utils", "open file failed, "
				+ e.toString());
		}
		finally
		{
			if (fos != null)
			{
				try
				{
					fos.close();
				}
				catch (IOException e)
				{
					NetDiagnoseHelper.INSTANCE.e("Utils", "close file failed, "
						+ e.toString());
				}
			}
		}
	}
	
	public static String[] resolveAddresses(String domainOrUrl)
	{
		if (TextUtils.isEmpty((domainOrUrl)))
		{
			return new String[0];
		}
		String domain;
		try
		{
			// The argument must parse as a URL with a scheme. A bare domain throws
			// MalformedURLException and yields an empty array, so callers can pass the output of
			// normalizeUrl.
			URL url = new URL(domainOrUrl);
			domain = url.getHost();
		}
		catch (MalformedURLException e)
		{
			NetDiagnoseHelper.INSTANCE.i("Utils", "domain parse failed:"
				+ domainOrUrl + ", exception:" + e.toString());
			return new String[0];
		}
		AddressResolver resolver = new AddressResolver(domain);
		FutureTask<InetAddress[]> task = new FutureTask<>(resolver);
		// Resolution is handed to Diagnoser.submitTask; if submission is refused, the method
		// returns an empty array without waiting.
		boolean success = Diagnoser.submitTask(task);
		if (!success)
		{
			return new String[0];
		}
		InetAddress[] addresses = null;
		try
		{
			// Waits at most 5000 ms. A timeout, an interruption or a resolution error leaves
			// addresses null, and the method returns an empty array.
			addresses = task.get(5000, TimeUnit.MILLISECONDS);
		}
		catch (ExecutionException | InterruptedException | TimeoutException e)
		{
			NetDiagnoseHelper.INSTANCE.e("Utils", "parse domain exception: " + e.toString());
		}
		if (addresses != null)
		{
			String[] results = new String[addresses.length];
			for (int i = 0; i < addresses.length; i++)
			{
				results[i] = addresses[i].getHostAddress();
			}
			return results;
		}
		return new String[0];
	}
	
	public static String normalizeUrl(String url)
	{
		if (TextUtils.isEmpty((url)))
		{
			return null;
		}
		
		// url路径必须以http或者https开头，如果前缀中不包含“http”，则手动为其加上https前缀。
		if (!url.startsWith("http"))
		{
			url = "https://" + url;
		}
		// 将目标url的前后的空格去掉
		url = url.trim();
		
		// 按冒号分段，若非首段是IP地址，则将该段连同前面的冒号一起去掉。
		String[] tmp = url.split(":");
		int index = 0;
		for (int j = 0; j < tmp.length; j++)
		{
			Matcher matcher = Patterns.IP_ADDRESS.matcher(tmp[j]);
			if (matcher.matches())
			{
				index = j;
				break;
			}
		}
		if (index != 0)
		{
			String wrongPart = ":" + tmp[index];
			String afterUrl = url.replace(wrongPart, "");
			NetDiagnoseHelper.INSTANCE.d("Utils",
				"non-standard domain detected, correcting..."
					+ " before: " + url + ", after: " + afterUrl);
			url = afterUrl;
		}
		return url;
	}
	
	private static class AddressResolver implements Callable<InetAddress[]>
	{
		private String host;
		
		AddressResolver(String host)
		{
			this.host = host;
		}
		
		@Override
		public InetAddress[] call() throws Exception
		{
			// Returns every address resolved for the host; an UnknownHostException surfaces as an
			// ExecutionException in task.get.
			return InetAddress.getAllByName(host);
		}
	}
}
