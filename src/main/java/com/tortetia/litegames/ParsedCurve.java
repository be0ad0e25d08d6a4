/*
 * Builds an easing curve from a definition string of comma-separated numbers inside parentheses.
 * It fits a cubic spline through those numbers at evenly spaced x positions from 0 to 1, then
 * answers value and derivative queries from that spline's first column.
 */
package com.tortetia.litegames;

import java.lang.reflect.Array;
import java.util.Arrays;

/**
 * 解析情况
 */
public class ParsedCurve extends EasingCurve {

    CubicSpline spline;

    ParsedCurve(String display){
         this.definition = display;

         // Half the string length is always enough room, since each number takes at least one
         // character plus a separator; for example, "(0,1,2)" has length 7 and room for 3 values.
         double[] p = new double[display.length()/2]; // 虽然没必要写这么大
         int old = display.indexOf('(')+1;
         int pos = display.indexOf(',', old);
         int i = 0;
         while(pos!=-1){
             p[i] = Double.parseDouble(display.substring(old, pos).trim());
             i++;
             old = pos+1;
             pos = display.indexOf(',', old);
         }

         // The last number ends at the first ')' after the last comma; a malformed number throws
         // NumberFormatException from parseDouble.
         p[i] = Double.parseDouble(display.substring(old, display.indexOf(')',old)).trim());

         p = Arrays.copyOf(p, i+1);
         spline = buildSpline(p);
         
    }

    private static CubicSpline buildSpline(double[] y){
        // Adds shifted copies on both sides of the n points so the spline has neighbours past 0
        // and 1. For example, with 3 values and dx 0.5 there are 7 knots, at -1, -0.5, 0, 0.5, 1,
        // 1.5 and 2, in ascending order. The copies on the right add 1 to y, and those on the left
        // subtract 1 plus dx.
        int size = 3*y.length-2;
        double[][] Y = new double[size][1];
        double[] T = new double[size];
        double dx = 1.0/(y.length-1);
        for(int i=0; i<y.length; i++){
            double yy = y[i];
            Y[y.length-1+i][0] = yy;
            T[y.length-1+i] = i*dx;

            if(i>0){
                Y[y.length-1+y.length+i-1][0] = yy+1;
                T[y.length-1+y.length+i-1] = i*dx+1;

                Y[i-1][0] = yy-1-dx;
                T[i-1] = i*dx+-1-dx;
            }
        }

        CubicSpline result = new CubicSpline(T,Y);
        // Prints the spline's values at 0 and 1 to standard output each time a curve is built.
        System.out.println(" 0 "+result.getValue(0,0));
        System.out.println(" 1 "+result.getValue(1,0));
        return result;
    }

    @Override
    public double getValue(double x) {
        return spline.getValue(x, 0);
    }

    @Override
    public double getDerivative(double x) {
        return spline.getDerivative(x, 0);
    }

}
