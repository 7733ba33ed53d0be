/*
 * Builds, for each business whose line contains "TX", a stripe counting how many reviews gave each
 * rating: it counts (business, rating) pairs, keeps ids found among the TX businesses through the
 * join, and writes them sorted by id to args(0).
 */
package assignment5

import org.apache.spark.SparkConf
import org.apache.spark.SparkContext
import org.apache.spark.SparkContext._
import org.apache.spark.rdd.RDD._

object Q6 {
  def main(args: Array[String]){
    val conf = new SparkConf().setAppName("Q6")
    val sc = new SparkContext(conf)
    val business = sc.textFile("/user/hdfsuser/YelpInput/business.csv").filter(_.contains("TX")).map(_.split("\\^"))
    val review = sc.textFile("/user/hdfsuser/YelpInput/review.csv").map(_.split("\\^"))
    review.cache()
    business.cache()
    val businessFilter = business.map(line=>(line(0),1)).reduceByKey(_+_)
    val rate = review.map(line=>(line(2),line(3).toDouble))
    val ratingCount = rate.map(file=>((file._1,file._2),1)).reduceByKey(_ + _).map(file=>(file._1._1,file._1._2+":"+file._2))
    val stripesCount = ratingCount.reduceByKey(_+","+_)
    val result = stripesCount.join(businessFilter)
    val finalResult = result.sortBy(_._1,true,1)
    finalResult.map(line=>line._1+"\t{"+line._2._1+"}").saveAsTextFile(args(0))
  }

}
