package RentaRia.Wisk.Client.Data;

import RentaRia.Data.DataSet;
import RentaRia.Data.DataTable;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.SwingUtilities;

/// <summary>
/// Runs a data method on a new thread and hands its result to the callback on the Swing event
/// thread. A failure is handed over as a data set with an "Error" table (WErrorNR, Message, StackTrace).
/// </summary>
public class _AsyncJob
{
	/// <summary>
	/// Starts the job.
	/// </summary>
	/// <param name="target">Object whose method to run.</param>
	/// <param name="methodName">Public method name; the method is found by name and argument count.</param>
	/// <param name="args">Method arguments, primitives boxed.</param>
	/// <param name="callback">Receives the result.</param>
	public _AsyncJob(final Object target,final String methodName,final Object[] args,final IDataAvailable callback)
	{
		Thread thread = new Thread(new Runnable(){
			public void run()
			{
				DataSet ds = null;
				try{
					ds = (DataSet)FindMethod(target,methodName,args.length).invoke(target,args);
				}
				catch(Throwable x){
					if(x instanceof InvocationTargetException){
						x = x.getCause();
					}
					ds = CreateErrorDataSet(x);
				}

				final DataSet result = ds;
				SwingUtilities.invokeLater(new Runnable(){
					public void run()
					{
						callback.OnDataAvailable(result);
					}
				});
			}
		});
		thread.start();
	}


	/// <summary>
	/// Gets the public method with specified name and parameter count.
	/// </summary>
	private static Method FindMethod(Object target,String methodName,int paramCount) throws NoSuchMethodException
	{
		for(Method method : target.getClass().getMethods()){
			if(method.getName().equals(methodName) && method.getParameterTypes().length == paramCount){
				return method;
			}
		}

		throw new NoSuchMethodException(target.getClass().getName() + "." + methodName);
	}


	/// <summary>
	/// Creates "Error" data set from exception.
	/// </summary>
	private static DataSet CreateErrorDataSet(Throwable x)
	{
		ByteArrayOutputStream strm = new ByteArrayOutputStream();
		x.printStackTrace(new PrintStream(strm));

		DataSet ds = new DataSet();
		try{
			DataTable dt = ds.getTables().Add("Error");
			dt.getColumns().Add("WErrorNR");
			dt.getColumns().Add("Message");
			dt.getColumns().Add("StackTrace");
			dt.getRows().Add(new Object[]{"0",x.getMessage() != null ? x.getMessage() : x.toString(),strm.toString()});
		}
		catch(Exception e){
		}

		return ds;
	}
}
