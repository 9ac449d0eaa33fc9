package com.norrono.smarthome.commonutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 * 数据库操作类
 * 会自动进行表字段对比 若发现类的字段在数据库表中不存在 会删除旧表并重建表
 * 
 */
public class SSDao {
	// 存储 java 基本类型与对应包装类的对应关系
	private static Map<Class,Class> basicMap;
	// 主键 字段
	private static final String BASE_ATTR="_id";
	// 填入可以使用的 android.content.Context 一般可在集成了 activity 的子类中找到 调用 getApplicationContext() 即可
	private Context mContext;
	// 传入数据库路径 (每个 路径 分别 打开 一个数据库  建议在 应用或者 activity 退出时调用 finalize() 方法
	private String dbPath;
	// 打开的 SQLiteDatabase 数据库对象
	private SQLiteDatabase db;
	
	/**
	 * 构造一个 SSDao 获得 数据库 操作对象
	 */
	public SSDao(Context mContext, String dbPath) {
		super();
		this.mContext = mContext;
		this.dbPath = dbPath;
		
		Log.e(SSDao_Log.TAG,"打开数据库 "+dbPath);
		// 打开或创建 数据库 0 为 私有模式
		db=mContext.openOrCreateDatabase(dbPath, Context.MODE_PRIVATE, null);
		// basicMap is static and filled only by the first SSDao constructed. getBasicClass reads
		// it, so create an SSDao before calling that static method.
		if(basicMap==null)
		{
			// 初始化 类型对应关系
			basicMap=new HashMap<Class,Class>();
			basicMap.put(int.class,Integer.class);
			basicMap.put(long.class,Long.class);
			basicMap.put(float.class,Float.class);
			basicMap.put(double.class,Double.class);
			basicMap.put(boolean.class,Boolean.class);
			basicMap.put(byte.class,Byte.class);
			basicMap.put(char.class, Character.class);
			basicMap.put(short.class,Short.class);
		}
	}
	/**
	 * 获得一个表的字段 简要字符串
	 * @param tableName
	 * @return
	 */
	private String getColumnsNames(String tableName)
	{
		String names="";
		try {
			String sql_query="select * from "+tableName+" limit 1;";
			Log.e(SSDao_Log.TAG, tableName+" query 查询 表列名  "+sql_query);
			Cursor c=db.rawQuery(sql_query, null);
			names=TextUtils.join(",", c.getColumnNames());
			c.close();
			Log.e(SSDao_Log.TAG, "表结构查询返回 "+names);
		} catch (Exception e) {
			Log.e(SSDao_Log.TAG, "表结构查询 出错 "+e.getMessage(),e);
		}
		// On any query error, such as a missing table, this stays "". Every field then counts as
		// missing and initUseClazz drops and recreates the table.
		return names;
	}
	
	/**
	 * 初始化 类的操作对象  调用后 对应类的公共字段会在数据库创建对应字段
	 * 若类字段在表中不存在 会删除旧表并重建
	 * @param clazz
	 */
	public void initUseClazz(Class clazz)
	{
		// 获得表名
		String tableName=getTableName(clazz);
		// 获得表字段
		String columnsNames = getColumnsNames(tableName);
		// 获得类的公共字段
		Field[] fields = clazz.getFields();
		
		String sql=" create table IF NOT EXISTS "+tableName+" ( ";
		
		// 有基准字段
		boolean find_base_attr=false;
		boolean reBuildTable=false;
		for (Field f : fields) {
			Class type = getBasicClass(f.getType());
			// 判断是否为基本数据类型
			if(isBasicType(type))
			{
				String name = f.getName();
				// 判断此字段名是否存在 (a whole column name, not a part of one)
				if(!(","+columnsNames+",").contains(","+name+","))
				{
					Log.e(SSDao_Log.TAG, "发现 "+tableName+" 不存在的字段 "+name+" 需要重建表");
					reBuildTable=true;
				}
				if(name.equals(BASE_ATTR))
				{
					find_base_attr=true;
				}
				// Every column is created as varchar(255) whatever the Java type. Values are
				// turned back into fields through the wrapper's String constructor when read.
				sql+=name+" varchar(255),";
			}else
			{
				// 处理 非基本类型数据 
				Log.e(SSDao_Log.TAG, "非基本类型数据 不进行字段创建 处理 "+type.getSimpleName());
			}
		}
		
		// Throws before any SQL runs, so a class with no public basic-typed _id field never gets a
		// table.
		if(!find_base_attr)
		{
			throw new RuntimeException("数据库操作对象必须有基础属性 '"+BASE_ATTR+"' 对于没有这一属性的类 不能进行数据库使用 ");
		}else
		{
			Log.e(SSDao_Log.TAG, "  sql "+sql);
			// The loop leaves a comma after the last column, which is trimmed here before ") ;"
			// closes the statement.
			String table_sql = CommStringUtil.trim(sql, ",") +" );";
			
			// 判断是否需要 重建数据库
			if(reBuildTable)
			{
				// Dropping the table discards all its rows, and the create below starts the table
				// empty.
				String drop_sql="DROP TABLE IF EXISTS "+tableName+";";
				Log.e(SSDao_Log.TAG, " 数据库表 删除旧的表  sql "+drop_sql);
				db.execSQL(drop_sql);
			}
			Log.e(SSDao_Log.TAG, " 数据库表创建操作  sql "+table_sql);
			// 创建 表 如果不存在
			db.execSQL(table_sql);
		}
		
	
	}
	/**
	 * 销毁时 关闭 db 此时 打开的 db 对象 将会关闭
	 */
	@Override
	protected void finalize() throws Throwable {
		try {
			if(db!=null)
			{
				// The database stays open until this object is finalized by the garbage collector.
				db.close();
				Log.e(SSDao_Log.TAG, " 关闭 db 完成  ");
			}
		} catch (Exception e) {
			Log.e(SSDao_Log.TAG, " 关闭 db 出错  "+e.getMessage(),e);
		}
		super.finalize();
	}

	/**
	 * 获得对应类的表名
	 * @param c
	 * @return
	 */
	private <T> String getTableName(Class<T> c) {
		// Only the simple name is used, so same-named classes in different packages share one
		// table.
		return c.getSimpleName();
	}
	/**
	 * 获得一个新实例
	 * @param clazz
	 * @return
	 */
	private <T> T getNewInstance(Class clazz) {
		T o=null;
		try {
			// Needs an accessible no-argument constructor. On failure this returns null, and query
			// callers skip that row.
			o=(T) clazz.newInstance();
		} catch (Exception e) {
			Log.e(SSDao_Log.TAG,"创建实体对象出错 请保证对象包含空的构造方法  "+e.getMessage(),e);
		}
		return o;
	}
	/**
	 * 进行列表查询  根据 page 和 page size  若填写以下参数则按照  第 page 页 page_size 条进行获取 否则获取全部
	 * page>=1 && pageSize!=0
	 * @param translateData
	 * @param <T>
	 * @param page 
	 * @param pageSize
     * @return
     */
	public <T> List<T> query(Class<T> translateData,int page,int pageSize) {

		String sql="";
		String table_name=getTableName(translateData);
		sql="select * from "+table_name;
		
		if(page>0&&pageSize!=0)
		{
			// Offset is (page-1)*pageSize. For example, page 3 with pageSize 20 gives "limit 40 ,
			// 20". page <= 0 or pageSize 0 returns every row.
			sql+=" limit "+(((page-1)*pageSize))+" , "+pageSize+";";
		}else
		{
			sql+=" ;";
		}
		Log.e(SSDao_Log.TAG, translateData.getName()+" query 查询sql  "+sql);
		Cursor cursor = db.rawQuery(sql, null);
		List<T> lists=new ArrayList<T>();
		while(cursor.moveToNext())
		{
			T v=setValues2Fields(cursor,translateData);
			
			// A row is dropped only when no instance could be created. Errors while setting fields
			// still return a partly filled object.
			if(v!=null)
			{
				lists.add(v);
			}
		}
		cursor.close();
		Log.e(SSDao_Log.TAG, "query  返回数据  共查到 "+lists.size());
		return lists;
	}
	public <T> List<T> queryAll(Class<T> translateData)
    {
        return query(translateData,0,0);
	}
	/**
	 * 返回所有数据的数量
	 * @param translateData
	 * @param <T>
	 * @return
     */
	public <T> int count(Class<T> translateData)
	{
		String sql="";
		String table_name=getTableName(translateData);
		sql="select count(*) from "+table_name+";";
		Log.e(SSDao_Log.TAG, translateData.getName()+" count  查询 sql  "+sql);
        int count=0;
		Cursor cursor = db.rawQuery(sql, null);
        if(cursor.moveToNext())
		{
            count=cursor.getInt(0);
        }
		cursor.close();
		Log.e(SSDao_Log.TAG, " count  返回数据  "+count);
		return count;
	}
	/**
	 * 查询满足条件的数据  根据 give_map 传入的 查询条件 进行 查询
	 * @param translateData
	 * @param give_map
	 * @param <T>
	 * @return
     */
	public <T> List<T> queryData(Class<T> translateData, Map<String,Object> give_map)
	{
		String sql="";
		String table_name=getTableName(translateData);
		sql="select * from "+table_name+" ";
		
		if(give_map!=null&&!give_map.isEmpty())
		{
			sql+=" where ";
			Iterator<String> iterator = give_map.keySet().iterator();
			int indexTemp=0;
			while(iterator.hasNext())
			{
				// " and " goes between conditions, never before the first. Clause order follows
				// the map's iteration order.
				if(indexTemp!=0)
				{
					sql+=" and ";
				}
				
				String key = iterator.next();
				Object object = give_map.get(key);
				
				sql+=" "+key+" = ";
				
				if(object instanceof String)
				{
					// 转义单引号
					sql+="'"+((String) object).replace("'", "''")+"'";
				}else
				{
					// Non-String values go in through string concatenation. A null value yields "=
					// null", which matches no row.
					sql+=object;
				}
				
				indexTemp++;
			}
			
		}
		sql+=" ;";
		Log.e(SSDao_Log.TAG, translateData+" query 查询sql  "+sql);
		List<T> lists=new ArrayList<T>();
		Cursor cursor = db.rawQuery(sql, null);
		while(cursor.moveToNext())
		{
			T v=setValues2Fields(cursor,translateData);
			
			if(v!=null)
			{
				lists.add(v);
			}
		}
		cursor.close();
		Log.e(SSDao_Log.TAG, "query  返回数据  共查到 "+lists.size());
		return lists;
	}
	/**
	 * 根据主键进行数据 查询返回 只会返回一条
	 * @param translateData
	 * @param give_id
	 * @param <T>
	 * @return
     */
	public <T> T queryDataById(Class<T> translateData,Object give_id)
	{
		Map<String,Object> m=new HashMap<String,Object>();
        m.put(BASE_ATTR, give_id);
        List<T> lists= queryData(translateData, m);
		if(lists.isEmpty())
		{
			return null;
		}else
		{
			// Returns only the first row when several share the id.
			return lists.get(0);
		}
	}
	/**
	 * 根据 cursor的数据 填充对象的属性
	 * @param cursor
	 * @param clazz
	 * @return
	 */
	private <T> T setValues2Fields(Cursor cursor,Class<T> clazz)
	{
		T instance = getNewInstance(clazz);
		if(instance!=null)
		try {
			String[] columnNames = cursor.getColumnNames();
			
			Field[] fields = clazz.getFields();
			for (Field f : fields) {
				String name = f.getName();
				Class field_type = f.getType();
				
				for(int i=0;i<columnNames.length;i++)
				{
					String columnName = columnNames[i];
					// 判断是否为基本数据类型
					field_type=getBasicClass(field_type);
					if(isBasicType(field_type))
					{
						// 通过字符串构造，那么 类型必须是 基本类型的包装类 以及 String
						if(columnName.equalsIgnoreCase(name))
						{
							String value = cursor.getString(cursor.getColumnIndex(columnName));
							// A NULL column leaves the field at the value the no-argument
							// constructor gave it.
							if(value==null)
							{
								break;
							}
							// For example, the text "42" becomes new Integer("42"). Setting a
							// wrapper on a primitive field unboxes it.
							Constructor<?> constructor = field_type.getConstructor(String.class);
							Object newInstance = constructor.newInstance(value);
							
							
							f.setAccessible(true);
							f.set(instance, newInstance);
							break;
						}
					}else
					{
						// 处理 非基本类型数据 
						Log.e(SSDao_Log.TAG, "非基本类型数据 不能 处理。。");
					}
				}
			}
		} catch (Exception e) {
			Log.e(SSDao_Log.TAG, "写入属性出错 "+e.getMessage(),e);
		} 
		return instance;
	}
	/**
	 * 判断一个 字段 类型是否是 基本数据类型
	 * @return
	 */
	private static  boolean isBasicType(Class type) {
		// Primitives must go through getBasicClass first, because only wrapper classes and String
		// are accepted.
		return 
				type.equals(Integer.class)||
				type.equals(Long.class)||
				
				type.equals(Float.class)||
				type.equals(Double.class)||
				
				type.equals(Boolean.class)||
				type.equals(Byte.class)||
				type.equals(Short.class)||
				type.equals(String.class);
	}
	/**
	 * 将field 对应的 基本数据类型转化为对应 包装类
	 * @param type
	 * @return
	 */
	public static Class<? extends Object> getBasicClass(Class type)
	{
		Class temp=basicMap.get(type);
		// Types with no entry, including wrappers and String, are returned unchanged.
		return temp!=null?temp:type;
	}
	
	/**
	 * 插入数据 或者更新数据 根据 对象的 '_id' 确定更新还是插入 将类转化为 数据库的更新或者 插入
	 * @param object
	 * @param <T>
	 * @return
     */
	public <T> int insertOrUpdate(T object)
	{
		Class c=object.getClass();
		String table=getTableName(c);
		Field[] fields = c.getFields();
		// 插入sql 父部分
		String insert_sql="INSERT INTO "+table+" (  ";
		// 删除旧数据sql
		String delete_sql="";
		// 数据部分
		String values="";
		// 字段部分
		String columns="";
		
		for (Field field : fields) {
			Class basic_class = getBasicClass(field.getType());
			// 插入 字段 
			if(isBasicType(basic_class))
			{
				String column = field.getName();
				columns+=" "+column+" ,";
				// getVal never returns an empty string. It yields "''" for a null String, null for a
				// null wrapper and a literal otherwise, so any object with an _id field is written.
				String val = getVal(object, field);
				values+="  "+val+" ,";
				// 判断'_id'
				if(column.equals(BASE_ATTR))
				{
					Log.e(SSDao_Log.TAG, "发现 '_id' "+val);
					if(!TextUtils.isEmpty(val))
					{
						// An update is done as delete then insert, so the whole row is replaced by
						// the object's current field values.
						delete_sql="DELETE FROM "+table+" WHERE "+BASE_ATTR+" = "+val+";";
					}
				}
				
			}else
			{
				Log.e(SSDao_Log.TAG, "非基本类型数据 不进行字段创建 处理 "+basic_class.getSimpleName());
			}
			
		}
		if(!TextUtils.isEmpty(delete_sql))
		{
			Log.e(SSDao_Log.TAG, " 数据库 插入或更新 操作 删除sql "+delete_sql);
			db.execSQL(delete_sql);
			
			// Columns and values are appended in the same field order, so their positions line up.
			insert_sql+=CommStringUtil.trim(columns, ",")+" ) VALUES ( "+CommStringUtil.trim(values, ",")+" );";
			Log.e(SSDao_Log.TAG, " 数据库 插入数据 操作 sql "+insert_sql);
			db.execSQL(insert_sql);
			// Returns 1 without checking how many rows were deleted or inserted.
			return 1;
		}else
		{
			Log.e(SSDao_Log.TAG," '_id' 未找到的数据不进行操作 ");
			return 0;
		}
	
	}
	
	
	public <T> int delete(T object)
	{
		Class c=object.getClass();
		String table=getTableName(c);
		Field[] fields = c.getFields();
		// 删除旧数据sql
		String delete_sql="";
		for (Field field : fields) {
			Class basic_class = getBasicClass(field.getType());
			if(isBasicType(basic_class))
			{
				String column = field.getName();
				// 判断'_id'
				if(column.equals(BASE_ATTR))
				{
					String val = getVal(object, field);
					Log.e(SSDao_Log.TAG, "发现 '_id' "+val);
					if(!TextUtils.isEmpty(val))
					{
						delete_sql="DELETE FROM "+table+" WHERE "+BASE_ATTR+" = "+val+";";
					}
					// Stops at _id; later fields are not examined.
					break;
				}
				
			}else
			{
				Log.e(SSDao_Log.TAG, "非基本类型数据 不进行字段创建 处理 "+basic_class.getSimpleName());
			}
			
		}
		if(!TextUtils.isEmpty(delete_sql))
		{
			Log.e(SSDao_Log.TAG, " 数据库 删除 操作 删除sql "+delete_sql);
			db.execSQL(delete_sql);
			return 1;
		}else
		{
			Log.e(SSDao_Log.TAG," '_id' 未找到的数据不进行操作 ");
			return 0;
		}
	
	}
	/**
	 * 获得某一字段的值 (用于拼接 sql)
	 * @param object
	 * @param field
	 * @return
	 */
	private <T>  String getVal(T object, Field field) {
		// "0" is kept for types no branch matches. "-1" is returned when reading the field throws.
		// Wrapper fields are read as objects, a null one giving SQL null; a boolean is written as
		// the text 'true' or 'false', which the Boolean(String) constructor reads back.
		String val="0";
		field.setAccessible(true);
		try {
			if(field.getType().equals(String.class))
			{
				Object value = field.get(object);
				// 转义单引号
				val=value==null?"''":("'"+String.valueOf(value).replace("'", "''")+"'");
			}else if(field.getType().equals(Integer.class)||field.getType().equals(int.class))
			{
				val=String.valueOf(field.get(object));
			}else if(field.getType().equals(Long.class)||field.getType().equals(long.class))
			{
				val=String.valueOf(field.get(object));
			}else if(field.getType().equals(Short.class)||field.getType().equals(short.class))
			{
				val=String.valueOf(field.get(object));
			}else if(field.getType().equals(Character.class)||field.getType().equals(char.class))
			{
				val=String.valueOf(field.getChar(object));
			}else if(field.getType().equals(Boolean.class)||field.getType().equals(boolean.class))
			{
				val=field.get(object)==null?"null":"'"+field.get(object)+"'";
			}else if(field.getType().equals(Double.class)||field.getType().equals(double.class))
			{
				val=String.valueOf(field.get(object));
			}else if(field.getType().equals(Byte.class)||field.getType().equals(byte.class))
			{
				val=String.valueOf(field.get(object));
			}else if(field.getType().equals(Float.class)||field.getType().equals(float.class))
			{
				val=String.valueOf(field.get(object));
			}
		} catch (Exception e) {
			Log.e(SSDao_Log.TAG, "对象 属性 数据 读取 出错 "+e.getMessage(),e);
			val="-1";
		}
		return val;
	}

	public static class SSDao_Log
	{
		private static final String TAG="ss_dao";
		public static void e(String message)
        {
            Log.e(TAG, message);
        }
		public static void e(String message,Throwable throwable)
        {
            Log.e(TAG, message,throwable);
        }
	}
}
