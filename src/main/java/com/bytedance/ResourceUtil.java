/*
 * Looks up the app's resources by name rather than by generated constant, resolving each name to
 * an id with getIdentifier in the context's own package. Every helper swallows failures and falls
 * back: 0 for an id, an empty array, a default string, or null for a view.
 */
package com.bytedance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

final public class ResourceUtil {

    public final static String ID_Id = "id";
    public final static String ID_Drawable = "drawable";
	public final static String ID_Layout = "layout";
	public final static String ID_String = "string";
    
    public static int getIdByReflection(Context context , String resourceType, String resourceName){
    	int identifier = 0;
    	try{
    		// getIdentifier gives 0 when no resource of that type and name exists, so 0 means not
    		// found.
    		identifier = context.getResources().getIdentifier(resourceName, resourceType, context.getPackageName());
		}catch (Exception e){
			
		}
		return identifier;
	}
	
	public static int[] getIdsByReflection(Context context , String resourceType, String resourceName){
		int[] ids = new int[0];
    	try{
    		// An unresolved name passes id 0, which makes getIntArray throw; the catch leaves the
    		// empty array.
    		ids = context.getResources().getIntArray(getIdByReflection(context,resourceType,resourceName));
		}catch (Exception e){
			
		}
		return ids;
	}
    
    /**
     * @param context 上下文
     * @param viewName 控件id的资源名称
     */
    public static int getResourceViewID(Context context ,String viewName) {

        try {
            return getIdByReflection(context, ID_Id, viewName);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

	/**
	 * 获取字符串
	 */
	public static String getResourceString(Context context ,String id, String defaultValue) {

        try {
			int resourceId = getIdByReflection(context, ResourceUtil.ID_String, id);
            // A missing string gives id 0, getString throws, and defaultValue is returned.
            return context.getResources().getString(resourceId);
        } catch (Exception e) {
			e.printStackTrace();
        }
        return defaultValue;
    }
    
    public static String getResourceString(Context context ,String id) {
		return getResourceString(context,id,"");
    }

    /**
     * 获取xml布局
     *
     * @param context 上下文
     * @param layoutId 布局的资源名称
     */
    public static View getResourceView(Context context, String layoutId, ViewGroup container) {
        try {
            // With a non-null container, the inflated layout is attached to it and the container
            // itself is returned; an unknown name fails inflation and yields null.
            return LayoutInflater.from(context).inflate(getIdByReflection(context,ID_Layout,layoutId),container);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }



}
