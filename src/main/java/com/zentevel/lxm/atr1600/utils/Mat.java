/*
 * A small matrix whose cells are boxed numbers held in a Vector of row Vectors, with MAT_TYPE
 * choosing whether cells are written as Integer, Float or Double. Constructors fill the rows, Set
 * parses any value's text into the current type, and Get returns the raw object. The static add,
 * sub and mul build a new Mat in the wider of the two operand types and read each cell back by
 * parsing its toString text. dot and inv copy an int square matrix into double arrays and rely on
 * getvalue, a recursive cofactor expansion, for determinants.
 */
package com.zentevel.lxm.atr1600.utils;

import java.util.Vector;

public class Mat {

    /**
     * The type codes are ordered by width, so taking the larger code picks the wider type when two
     * matrices are combined.
     */
    public final static int MAT_INT = 1, MAT_FLOAT = 2, MAT_DOUBLE = 3;

    /**
     * Public and mutable; changing it converts no stored cells, it only changes which branch later
     * calls such as Set, zeros, ones and the arithmetic take.
     */
    public int MAT_TYPE = MAT_INT;  // 默认是 int 类型

    public int rows;
    public int cols;
    /**
     * Holds rows Vectors of cols boxed cells each; rows and cols must stay in step with it, since
     * every loop takes its bounds from those fields.
     */
    public Vector data;

    /**
     * Builds a rows by cols matrix of Integer zeros with the default int type.
     */
    public Mat(int rows, int cols) {
        this.rows = rows;
        this.cols = cols;
        data = new Vector(rows);
        for (int i = 0; i < rows; i++) {
            Vector temp = new Vector(cols);
            for (int j = 0; j < cols; j++) {
                int a = 0;
                temp.add(j, a);
            }
            data.add(i, temp);
        }
    }

    public Mat(int rows, int cols, int MAT_TYPE) {
        this.rows = rows;
        this.cols = cols;
        // An unknown type code leaves data null, so any later Get or Set throws
        // NullPointerException.
        switch (MAT_TYPE) {
            // MAT_TYPE already defaults to MAT_INT, so this case does not assign it.
            case MAT_INT:
                data = new Vector(rows);
                for (int i = 0; i < rows; i++) {
                    Vector temp = new Vector(cols);
                    for (int j = 0; j < cols; j++) {
                        int a = 0;
                        temp.add(j, a);
                    }
                    data.add(i, temp);
                }
                break;
            case MAT_FLOAT:
                this.MAT_TYPE = MAT_FLOAT;
                data = new Vector(rows);
                for (int i = 0; i < rows; i++) {
                    Vector temp = new Vector(cols);
                    for (int j = 0; j < cols; j++) {
                        float a = 0;
                        temp.add(j, a);
                    }
                    data.add(i, temp);
                }
                break;
            case MAT_DOUBLE:
                this.MAT_TYPE = MAT_DOUBLE;
                data = new Vector(rows);
                for (int i = 0; i < rows; i++) {
                    Vector temp = new Vector(cols);
                    for (int j = 0; j < cols; j++) {
                        // Cells start as Float zeros under MAT_DOUBLE; every reader here parses
                        // cell text, so the zero reads the same from either box, and Set later
                        // replaces it with a Double.
                        float a = 0;
                        temp.add(j, a);
                    }
                    data.add(i, temp);
                }
                break;
            default:
                break;
        }
    }

    public Mat(double[][] data) {
        rows = data.length;
        // The column count comes from row 0; an empty outer array throws
        // ArrayIndexOutOfBoundsException, and so does a later row shorter than row 0 during the
        // copy.
        cols = data[0].length;
        this.MAT_TYPE = MAT_DOUBLE;
        this.data = new Vector(rows);
        for (int i = 0; i < rows; i++) {
            Vector temp = new Vector(cols);
            for (int j = 0; j < cols; j++) {
                temp.add(j, data[i][j]);
            }
            this.data.add(i, temp);
        }
    }

    public Mat(float[][] data) {
        rows = data.length;
        cols = data[0].length;
        this.MAT_TYPE = MAT_FLOAT;
        this.data = new Vector(rows);
        for (int i = 0; i < rows; i++) {
            Vector temp = new Vector(cols);
            for (int j = 0; j < cols; j++) {
                temp.add(j, data[i][j]);
            }
            this.data.add(i, temp);
        }
    }

    public Mat(int[][] data) {
        rows = data.length;
        cols = data[0].length;
        this.MAT_TYPE = MAT_INT;
        this.data = new Vector(rows);
        for (int i = 0; i < rows; i++) {
            Vector temp = new Vector(cols);
            for (int j = 0; j < cols; j++) {
                temp.add(j, data[i][j]);
            }
            this.data.add(i, temp);
        }
    }


    //默认矩阵是 5*5 的
    public Mat() {
        // Delegates to the two-argument constructor, so the cells are Integer zeros.
        this(5, 5);
    }

    //打印矩阵
    public void print() {
        int i, j;
        // Each row prints on its own line, with a comma after every cell including the last.
        System.out.println("[");
        for (i = 0; i < rows; i++) {
            Vector temp = (Vector) data.get(i);
            for (j = 0; j < cols; j++) {
                System.out.print(temp.get(j) + ",");
            }
            System.out.println();
        }
        System.out.println("]");
    }

    // zero 矩阵
    public void zeros() {
        int i, j;
        if (MAT_TYPE == MAT_INT) {
            for (i = 0; i < rows; i++) {
                Vector temp = (Vector) data.get(i);
                for (j = 0; j < cols; j++) {
                    temp.set(j, 0);
                }
                // temp is the same Vector already at index i, so this set puts it back unchanged.
                data.set(i, temp);
            }
        } else if (MAT_TYPE == MAT_FLOAT) {
            for (i = 0; i < rows; i++) {
                Vector temp = (Vector) data.get(i);
                for (j = 0; j < cols; j++) {
                    temp.set(j, 0f);
                }
                data.set(i, temp);
            }
        } else {
            for (i = 0; i < rows; i++) {
                Vector temp = (Vector) data.get(i);
                for (j = 0; j < cols; j++) {
                    temp.set(j, 0.0);
                }
                data.set(i, temp);
            }
        }
    }

    // 全 1 矩阵
    public void ones() {
        int i, j;
        if (MAT_TYPE == MAT_INT) {
            for (i = 0; i < rows; i++) {
                Vector temp = (Vector) data.get(i);
                for (j = 0; j < cols; j++) {
                    temp.set(j, 1);
                }
                data.set(i, temp);
            }
        } else if (MAT_TYPE == MAT_FLOAT) {
            for (i = 0; i < rows; i++) {
                Vector temp = (Vector) data.get(i);
                for (j = 0; j < cols; j++) {
                    temp.set(j, 1.0f);
                }
                data.set(i, temp);
            }
        } else {
            for (i = 0; i < rows; i++) {
                Vector temp = (Vector) data.get(i);
                for (j = 0; j < cols; j++) {
                    temp.set(j, 1.0);
                }
                data.set(i, temp);
            }
        }
    }

    //矩阵转置
    public void T() {
        int i, j, tt;
        if (MAT_TYPE == MAT_INT) {
            // Builds a fresh cols by rows Vector whose row i is column i of the old data; all
            // three branches run the same code, since cells are copied as objects without
            // conversion.
            Vector temp = new Vector(cols);
            for (i = 0; i < cols; i++) {
                Vector temp_temp = new Vector(rows);
                for (j = 0; j < rows; j++) {
                    temp_temp.add(j, ((Vector) (data.get(j))).get(i));
                }
                temp.add(i, temp_temp);
            }
            data = temp;
            // The swap must follow the rebuild, because the loops above use the old rows and cols
            // as bounds.
            tt = rows;
            rows = cols;
            cols = tt;
        } else if (MAT_TYPE == MAT_FLOAT) {
            Vector temp = new Vector(cols);
            for (i = 0; i < cols; i++) {
                Vector temp_temp = new Vector(rows);
                for (j = 0; j < rows; j++) {
                    temp_temp.add(j, ((Vector) (data.get(j))).get(i));
                }
                temp.add(i, temp_temp);
            }
            data = temp;
            tt = rows;
            rows = cols;
            cols = tt;
        } else {
            Vector temp = new Vector(cols);
            for (i = 0; i < cols; i++) {
                Vector temp_temp = new Vector(rows);
                for (j = 0; j < rows; j++) {
                    temp_temp.add(j, ((Vector) (data.get(j))).get(i));
                }
                temp.add(i, temp_temp);
            }
            data = temp;
            tt = rows;
            rows = cols;
            cols = tt;
        }
    }

    /**
     * 设置矩阵的某一项
     * @param row
     * @param cols
     * @param value 要设置的项
     * */
    public void Set(int row,int cols,Object value){
        // The value's text is parsed in the current type, so Set(0, 0, 2.5) on an int matrix
        // throws NumberFormatException, while an Integer 3 on a float matrix is stored as 3.0f.
        Vector tem = (Vector)data.get(row);
        if(MAT_TYPE == MAT_INT){
            tem.set(cols,Integer.parseInt(value.toString()));
        }else if (MAT_TYPE == MAT_FLOAT){
            tem.set(cols,Float.parseFloat(value.toString()));
        }else {
            tem.set(cols,Double.parseDouble(value.toString()));
        }
    }

    public Object Get(int row, int cols) {
        Vector temp_vector = (Vector) data.get(row);
        // Returns the stored box without conversion; its class depends on how the cell was last
        // written, not necessarily on MAT_TYPE.
        return temp_vector.get(cols);
    }

    // dot part
    //获取第n行n列矩阵的行列式(根据定义，可以用递归)
    public double getvalue(double[][] mat, int n) {
        if(n ==1){
            return mat[0][0]; //该矩阵的值应该为该矩阵的首元素，如果设置返回1的话啊，外层通过math[i][0]乘法会出错。
        }
        double[][] temp = new double[n-1][n-1];
        double sum = 0;
        // Expands down column 0: for each row i it builds the (n-1) by (n-1) minor without row i
        // and column 0 and adds mat[i][0] times that minor's determinant, signed +1 for even i and
        // -1 for odd; the work grows factorially with n.
        for (int i=0;i<n;i++) {
            for(int a =0;a<(n-1);a++) {
                for (int b=0;b<(n-1);b++) {
                    //该系列中注意i，a，分别为旧矩阵与新矩阵的控制变量，二者位置划分必须一致，否则会出现排列不对。
                    int line = (a<i)?0:1; // 由于行列式只是线性映射，不改变原矩阵数据关系，所以可以用定位截取子矩阵
                    // b is never negative, so col is always 1 and column 0 is always the one
                    // removed.
                    int col = (b<0)?0:1;
                    temp[a][b] = mat[a+line][b+col];
                }
            }
            int k;
            if(i%2==0){
                k = 1; //偶数为正，为负相反。
            }else {
                k=-1;
            }
            // E.g. for [[1,2],[3,4]]: i=0 adds +1*1*4 and i=1 adds -1*3*2, so the sum is -2.
            sum += (k*mat[i][0]*getvalue(temp,n-1)); //递推为该行系数乘去掉一行一列后的行列式值。
        }
        return sum;
    }

    /**
     * 先判断矩阵是不是方阵(行数相同，列数相同)
     */
    public double dot(){
        int i,j;
        // Only an int square matrix is evaluated; any other type or shape returns -1.
        if(MAT_TYPE == MAT_INT&&rows == cols) {
            double[][] atemp = new double[rows][cols];
            for(i=0;i<rows;i++){
                for(j=0;j<cols;j++) {
                    Object a_temp = Get(i,j);
                    atemp[i][j] = Integer.parseInt(a_temp.toString());
                }
            }
            double d_temp = getvalue(atemp,rows);
            return d_temp;
        }else{

            return -1;
        }
    }





    //矩阵加法
    public static Mat add(Mat m1, Mat m2) {
        int i, j;
        // The larger type code wins, so int plus float gives a float result and anything with
        // double gives double.
        int _mat_type = m1.MAT_TYPE < m2.MAT_TYPE ? m2.MAT_TYPE : m1.MAT_TYPE;
        // The result is allocated before the shape check, and mismatched shapes return null.
        Mat mat = new Mat(m1.rows, m1.cols, _mat_type);
        if (m1.rows == m2.rows && m1.cols == m2.cols) {
            for (i = 0; i < m1.rows; i++) {
                for (j = 0; j < m1.cols; j++) {
                    Object temp = m1.Get(i, j);
                    Object temp_temp = m2.Get(i, j);
                    // The sum is formed in float for every type, then Set parses its text in the
                    // result type; an int result is passed as a whole number.
                    float value = Float.parseFloat(temp.toString()) + Float.parseFloat(temp_temp.toString());
                    mat.Set(i, j, _mat_type == MAT_INT ? (Object) (int) value : value);
                }
            }
            return mat;
        } else {
            return null;
        }
    }



    //矩阵减法
    public static Mat sub(Mat m1, Mat m2) {
        int i, j;
        int _mat_type = m1.MAT_TYPE < m2.MAT_TYPE ? m2.MAT_TYPE : m1.MAT_TYPE;
        Mat mat = new Mat(m1.rows, m1.cols, _mat_type);
        if (m1.rows == m2.rows && m1.cols == m2.cols) {
            for (i = 0; i < m1.rows; i++) {
                for (j = 0; j < m1.cols; j++) {
                    Object temp = m1.Get(i, j);
                    Object temp_temp = m2.Get(i, j);
                    // As in add, the difference is formed in float, so double cells are rounded to
                    // float precision before subtracting.
                    float value = Float.parseFloat(temp.toString()) - Float.parseFloat(temp_temp.toString());
                    mat.Set(i, j, _mat_type == MAT_INT ? (Object) (int) value : value);
                }
            }
            return mat;
        } else {
            return null;
        }
    }


    //矩阵乘法
    public static Mat mul(Mat m1, Mat m2) {
        int i, j;
        int _mat_type = m1.MAT_TYPE < m2.MAT_TYPE ? m2.MAT_TYPE : m1.MAT_TYPE;
        // The result is m1.rows by m2.cols; it is allocated before the inner-dimension check,
        // which returns null when m1.cols differs from m2.rows.
        Mat mat = new Mat(m1.rows, m2.cols, _mat_type);
        if (m1.cols != m2.rows){
            return null;
        }
        // Each case copies row i of m1 into one array and column j of m2 into another, then sums
        // their products, e.g. row [1,2] with column [3,4] gives 1*3 + 2*4 = 11.
        switch (_mat_type){
            case MAT_INT:

                int[] aut = new int[m1.cols];
                int[] but = new int[m2.rows];


                for (i = 0; i < m1.rows; i++) {
                    for (j = 0; j < m1.cols; j++) {
                        aut[j] = Integer.parseInt(m1.Get(i, j).toString());
                    }
                    for (j = 0; j < m2.cols; j++) {
                        for (int a = 0; a < m2.rows; a++) {
                            but[a] = Integer.parseInt(m2.Get(a, j).toString());
                        }
                        int value = 0;
                        for (int a = 0; a < aut.length; a++) {
                            // int products and sums overflow silently and wrap around.
                            value = value + aut[a] * but[a];
                        }
                        mat.Set(i, j, value);
                    }
                }
                break;
            case MAT_FLOAT:

                float[] auf = new float[m1.cols];
                float[] buf = new float[m2.rows];

                for (i = 0; i < m1.rows; i++) {
                    for (j = 0; j < m1.cols; j++) {
                        auf[j] = Float.parseFloat(m1.Get(i, j).toString());
                    }
                    for (j = 0; j < m2.cols; j++) {
                        for (int a = 0; a < m2.rows; a++) {
                            buf[a] = Float.parseFloat(m2.Get(a, j).toString());
                        }
                        float value = 0f;
                        for (int a = 0; a < auf.length; a++) {
                            value = value + auf[a] * buf[a];
                        }
                        mat.Set(i, j, value);
                    }
                }
                break;
            case MAT_DOUBLE:

                double[] aud = new double[m1.cols];
                double[] bud = new double[m2.rows];

                for (i = 0; i < m1.rows; i++) {
                    for (j = 0; j < m1.cols; j++) {
                        aud[j] = Double.parseDouble(m1.Get(i, j).toString());
                    }
                    for (j = 0; j < m2.cols; j++) {
                        for (int a = 0; a < m2.rows; a++) {
                            bud[a] = Double.parseDouble(m2.Get(a, j).toString());
                        }
                        double value = 0f;
                        for (int a = 0; a < aud.length; a++) {
                            value = value + aud[a] * bud[a];
                        }
                        mat.Set(i, j, value);
                    }
                }
                break;
        }
        return mat;
    }


    // 逆矩阵
    // 只处理 int 类型的方阵
    // 代数余子式   标准伴随矩阵（转置那个）
    // 逆矩阵 = A* * 1/(|A|)
    public static double[][] inv(Mat m){

        int i,j,k;
        // Only an int square matrix is inverted; otherwise null is returned.
        if(m.MAT_TYPE == MAT_INT&&m.rows ==m.cols){
            double[][] atemp = new double[m.rows][m.cols];
            for(i=0;i<m.rows;i++){
                for(j=0;j<m.cols;j++) {
                    Object a_temp = m.Get(i,j);
                    atemp[i][j] = Integer.parseInt(a_temp.toString());
                }
            }
            double dtemp = m.getvalue(atemp,m.rows); //行列式的值。
            // Reused for every minor; each (i, j) pass overwrites all of it before getvalue reads
            // it.
            double[][] btemp = new double[m.rows-1][m.cols-1];
            double[][] ctemp = new double[m.rows][m.cols];
            for (i = 0; i<m.rows; i++){
                for (j=0; j<m.cols; j++){
                    for(int a=0;a<(m.rows-1);a++) {     //这个矩阵的行数应该为原矩阵去掉一行一列得到的矩阵的大小，所以是 -1(原矩阵均为方针矩阵)
                        for (int b=0;b<(m.cols-1);b++) {
                            //该系列中注意i，a，分别为旧矩阵与新矩阵的控制变量，二者位置划分必须一致，否则会出现排列不对。
                            int line = (a<i)?0:1;
                            int col = (b<j)?0:1;
                            // line and col skip row i and column j of the original, so btemp
                            // becomes the minor of cell (i, j).
                            btemp[a][b] = atemp[a+line][b+col];
                        }
                    }
                    //求去除 i 行，j列的矩阵的值
                    if((i+j)%2==0){
                        k=1; //偶数为正
                    }else {
                        k=-1;
                    }
                    // Writing to [j][i] transposes the cofactors into the adjugate while dividing
                    // by the determinant; e.g. [[4,7],[2,6]] has determinant 10 and gives
                    // [[0.6,-0.7],[-0.2,0.4]], while a zero determinant gives infinite or NaN
                    // entries by double division.
                    ctemp[j][i] = k*m.getvalue(btemp,btemp.length)/dtemp; //代数余子式转置后除以行列式
                }
            }
            new Mat(ctemp);
            // The inverse is returned as a double array, not as a Mat.
            return ctemp;

        }
        return null;
    }


}
